/*
 * Receives results of asynchronous membership calls and updates the status fragment model,
 * choosing its reaction by an index fixed at construction. Each index casts the incoming value to
 * one expected type, so pairing an index with the wrong result type throws ClassCastException out
 * of acceptThrows. Indices 2 and 3 undo the busy states that MembershipStatusHandlerAction sets
 * before restore and sign-out. Index 4 handles a failed join started by MembershipStatusAction
 * index 20.
 */
package onboarding.membershipstatus

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class MembershipStatusConsumer<T>(
    val model: ExternalMembershipStatusFragmentModel,
    val index: Int
) : MNConsumer<T>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(value: T) {
        when (index) {
            // The model's static handleProblem decides what the problem means for the screen.
            0 -> ExternalMembershipStatusFragmentModel.handleProblem(model, value as ExternalMembershipProblem)
            1 -> {
                val error = value as CommandError
                // Progress is hidden before the error dialog so it does not stay visible behind
                // it.
                model.progressComponent.gone()
                DialogUtil.showError(error)
            }
            2 -> {
                val error = value as CommandError
                // Clears the busy state set when restore started, so the button works again after
                // the error.
                model.restoreMembershipButton.markIdle()
                DialogUtil.showError(error)
            }
            3 -> {
                // The cast only checks the type; true and false both return the sign-out button to
                // idle.
                value as Boolean
                model.signOutButton.markIdle()
            }
            4 -> {
                val error = value as CommandError
                // Closes the dialog opened by MembershipStatusAction index 20 before showing the
                // error.
                LoadingDialog.close()
                DialogUtil.showError(error)
                Timber.d("... direct join failed!")
                // Direct join failed: show the account and plan steps so the user can choose a plan
                val steps = arrayOf(
                    ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                    ExternalMembershipStatusStep.createChoosePlan(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                )
                // The screen is rebuilt with account editing complete and plan choice active;
                // setters run first, then refreshComponents, then the container is shown.
                model.setSteps(steps)
                model.setTitle(MNString.fromStringRes(2131886119))
                // The button runs action index 20 again, so pressing it retries the same join.
                model.setButton(MNString.fromStringRes(2131887397), MembershipStatusAction(model, 20))
                ExternalMembershipStatusFragmentModel.refreshComponents(model)
                model.statusContainer.show()
            }
            else -> {
                // Covers every other index; the value is only cast, and the result starts account
                // management.
                value as ExternalSignedInAsModel
                model.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
        }
    }
}
