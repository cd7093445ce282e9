/*
 * Handles a selected PlanData in one of two ways chosen by mode. Mode 0 hides the keyboard, marks
 * the price breakdown busy and starts the purchase, passing a mode-1 PaymentAction that clears the
 * busy state afterwards. Any other mode stores the plan, with the view model's bundle, in the
 * shared onboarding credentials.
 */
package app.dispatch4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import java.io.Serializable
import timber.log.Timber

class PaymentConsumer(
    private val fragment: ExternalPaymentFragment,
    private val mode: Int,
) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(event: Any?) {
        when (mode) {
            0 -> {
                val data = event as PlanData
                AppUtil.hideKeyboard()
                AppUtil.clearCurrentFocus()
                Timber.d("Beginning Purchase Process...")
                // Busy must be set before the purchase call, because the completion action handed
                // to that call turns it back off.
                fragment.priceBreakdownDriver!!.toggleBusy(true)
                fragment.viewModel.executePurchaseAndContinue(fragment, PaymentAction(fragment, 1))
            }
            else -> { // 1
                val data2 = event as PlanData
                ExternalOnboarding.userCredentials
                    .setBundlePlanAndInviteToken(fragment.viewModel.bundle, data2)
            }
        }
    }
}
