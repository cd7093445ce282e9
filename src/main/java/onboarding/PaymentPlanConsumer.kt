/*
 * Reacts to a plan from the payment screen; kind 0 drives the purchase and relies on PaymentAction
 * kind 1 to undo the busy state it sets.
 */
package onboarding

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import java.io.Serializable
import timber.log.Timber

/**
 * Kind 0 starts the purchase of the given plan; any other kind stores the selected plan in the payment info.
 */
class PaymentPlanConsumer(
    val fragment: InternalPaymentFragment,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(input: Any?) {
        when (kind){
            0 ->{
                // The cast only checks the type; the plan itself is not passed on to
                // executePurchaseAndContinue.
                input as PlanData
                AppUtil.hideKeyboard()
                AppUtil.clearCurrentFocus()
                Timber.d("Beginning Purchase Process...")
                // Busy is switched on before the purchase starts and is switched off only by the
                // PaymentAction passed below, whose non-zero kind calls toggleBusy(false); a null
                // priceBreakdownDriver throws here.
                fragment.priceBreakdownDriver!!.toggleBusy(true)
                fragment.viewModel.executePurchaseAndContinue(fragment, PaymentAction(fragment, 1))
            }
            else -> {
                val planData = input as PlanData
                InternalOnboarding.paymentInfo.setBundlePlanAndInviteToken(
                    fragment.viewModel.bundle,
                    planData
                )
            }
        }
    }
}
