/*
 * Handles two plan-settings button actions on a LegacyButtonModel, chosen by kind. Kind 0
 * resubscribes. Without a card on the bundle, it starts the payment flow for the bundle's first
 * plan. With a card, it builds a dispatch action, which runs at once for external bundles and
 * otherwise goes through the expiring-subscription check first. Any other kind opens the plan
 * toggle screen, or shows a dialog instead while the subscription is trialing.
 */
package app.settings.plan

import actions.ActionDispatcher2
import app.bindings.SwitchConsumer
import callbacks.BusyModelAction
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class SettingsPlanConsumer(
    val fragment: SettingsPlanFragment,
    val data: PlanData,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val model = value as LegacyButtonModel
                Timber.d("Resubscribing...")
                if (!fragment.bundle.hasCard()) {
                    // The button is marked busy on both paths before any payment work starts, and
                    // the completion action is given the same model.
                    model.markBusy()

                    // The flow runs in the view lifecycle's coroutine scope, so it is tied to the
                    // fragment's view lifetime.
                    PaymentController.beginPaymentFlow(
                        handler = fragment,
                        coroutineScope = fragment.viewLifecycleOwner.lifecycleScope,
                        bundle = fragment.bundle,
                        plan = fragment.bundle.firstPlan,
                        onProcessingComplete = BusyModelAction(model = model, kind = 4)
                    )
                } else {
                    model.markBusy()

                    val dispatchRunnable = ActionDispatcher2(24, this.data, this.fragment, model)

                    // External bundles skip the expiring-subscription check and dispatch directly.
                    if (fragment.bundle.isExternalBundle()) {
                        dispatchRunnable.run()
                    } else {
                        val cardRequest = SwitchConsumer(
                            kind = 15,
                            fragment = this.fragment,
                            data = this.data,
                            action = dispatchRunnable,
                            model = model
                        )
                        PaymentController.checkExpiringNetworkSubscription(cardRequest)
                    }
                }
            }

            else -> {
                // A value of any other type makes this cast throw before the trial check or
                // navigation.
                value as LegacyButtonModel
                if (fragment.bundle.subscription.isTrialing) {
                    DialogUtil.showNoPlanToggleDuringTrialDialog(this.data)
                } else {
                    FragmentNavigator.showFragmentForResult(SettingsPlanToggleFragment.create(fragment.bundle))
                }
            }
        }
    }
}
