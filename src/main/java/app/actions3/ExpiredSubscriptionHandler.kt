/*
 * Handles events from an expired-subscription popup, and kind picks the branch. Kind 0 runs on a
 * button tap. It marks the button busy, then opens the plan about flow for the suggested plan or,
 * if there is none, the space about popup, and gives each flow fresh dismiss, error and success
 * handlers. The plan flow's dismissal comes back here as kind 2. Kind 1 re-enables dismissal of
 * the full-screen container and sends a pop-to-network-root command on the component's lifecycle
 * scope. Kind 2 reads the result Intent and opens the space only when the payment success extra is
 * true.
 */
package app.actions3

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.utils.sendNavigationCommand
import app.callbacks.dispatch.SwitchConsumer
import actions.ActionConsumer
import kotlinx.coroutines.launch
import java.io.Serializable

 class ExpiredSubscriptionHandler(
    val component: LegacyButtonComponent,
    val popup: ExpiredSubscriptionPopup,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(_arg: Any?) {
        when (kind) {

            0 -> {
                _arg as LegacyButtonModel
                component.model.markBusy()
                // Without a suggested plan, the space about popup opens with its plan page
                // skipped, and its dismissal goes to the popup through SwitchConsumer kind 8.
                if (popup.solmeBex.hasSuggestedPlan()) {
                    PlanAboutLauncher.forBundle(popup.solmeBex.suggestedPlan.bundleId)
                        .withDismissHandler(
                            ExpiredSubscriptionHandler(component,popup, 2)
                        )
                        .withErrorHandler(ButtonErrorHandler(component,0))
                        .withSuccessHandler(ButtonIdleAction(component, 0))
                        .go()
                } else {
                    ContentController.selectSpaceForAboutPopup(popup.solmeBex)
                        .withForceSkipPlanAboutPage(true)
                        .withDismissListener(SwitchConsumer(popup, 8))
                        .withErrorHandler(ButtonErrorHandler(component,1))
                        .withSuccessHandler(ButtonIdleAction(component, 1))
                        .go()
                }
            }
            1 -> {
                _arg as LegacyButtonModel
                FullScreenContainerDialog.instance?.enableDismiss(true)
                (component.lifecycleScope.launch {
                    popup.navigationBus.send(PopToNetworkRoot())
                })
            }
            else -> {
                _arg as Intent
                // A missing extra defaults to false, so a dismissal without the success flag
                // leaves navigation unchanged.
                if (_arg.getBooleanExtra("Key::payment_success", false)) {
                    (component.lifecycleScope.launch {
                        sendNavigationCommand(
                            NavigateToSpace(
                                popup.solmeBex.id,
                                onError =
                                ActionConsumer(15)
                            )
                        )
                    })
                }
            }
        }
    }
}
