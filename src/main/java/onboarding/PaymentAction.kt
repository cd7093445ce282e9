package onboarding

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import java.io.Serializable

/**
 * Kind 0 forwards a secondary button click; any other kind clears the busy state of the price breakdown.
 */
class PaymentAction(
    val fragment: InternalPaymentFragment,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind){
            0 ->{
                fragment.viewModel.onSecondaryButtonClicked()
            }
            else -> {
                // This is the completion callback of the purchase started with kind 1; it assumes
                // the price breakdown driver is still set and throws otherwise.
                fragment.priceBreakdownDriver!!.toggleBusy(false)
            }
        }

    }
}
