/*
 * Runs one step of canceling onboarding progress, with the kind choosing the step; kind 0 chains
 * into the other kinds and into CancelProgressConsumer.
 */
package onboarding

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

/**
 * Kind 0 refreshes the current user, kind 1 goes back, any other kind marks onboarding as canceled and aborts it.
 */
class CancelProgressAction(
    val model: InternalCancelProgressFragmentModel,
    val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> {
                // Either outcome ends in an abort. Success runs this class with kind 2, which
                // falls to the else branch and records CANCELED, while failure runs
                // CancelProgressConsumer with kind 1, which records ERROR instead.
                User.current().refresh(
                    onSuccess = CancelProgressAction(model, 2),
                    onError = CancelProgressConsumer(model, 1)
                )
            }

            1 -> {
                model.goBack()
            }

            else -> {
                // Kind 2, the refresh success path from kind 0, lands in this branch.
                InternalOnboarding.setResultStatus(InternalOnboardingResultStatus.CANCELED)
                ToastUtil.showSuccess(R.string.cancel_progress_success_cancelled)
                model.beginStrategy(InternalOnboardingStrategy.ABORT)
            }
        }
    }
}
