/*
 * Runs one of two fragment actions chosen by mode: mode 0 opens more buying options, and any other
 * mode ends the busy state.
 */
package app.dispatch4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import java.io.Serializable

class PaymentAction(
    private val fragment: ExternalPaymentFragment,
    private val mode: Int,
) : MNAction, Serializable {
    @Throws(Throwable::class)
    override fun runThrows() {
        when (mode) {
            0 -> {
                fragment.viewModel.beginMoreBuyingOptions()
            }
            else -> { // 1
                // PaymentConsumer passes mode 1 as the purchase's completion action, which clears
                // the busy flag it set.
                fragment.priceBreakdownDriver!!.toggleBusy(false)
            }
        }
    }
}
