/*
 * Handles a button press on the pending-approval onboarding alert and chooses by type between
 * moving the fragment model forward and starting the abort strategy. Because it is Serializable,
 * the fragment model it holds must also be serializable for it to be written out.
 */
package app.onboarding.pending

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalFragmentModel
import java.io.Serializable

class PendingApprovalAction(
    val fragmentModel: InternalAlertPendingApprovalFragmentModel,
    val type: Int
) : MNConsumer<ButtonModel>, Serializable {

    override fun acceptThrows(buttonModel: ButtonModel) {
        // Type 0 moves the onboarding forward; any other type aborts it
        if (type == 0) {
            fragmentModel.goForward()
            return
        }

        // Only the abort path marks the button busy, and it does so before the strategy begins.
        buttonModel.markBusy()
        fragmentModel.beginStrategy(InternalOnboardingStrategy.ABORT)
    }
}
