/*
 * Takes a value delivered to the membership-status screen and acts on it by kind. Kind 0 expects a
 * CancelProgressModel and starts the CANCEL_PROGRESS strategy. Kind 1 passes an
 * InternalMembershipProblem to applyMembershipProblem. Any other kind treats the value as a
 * CommandError.
 */
package onboarding.membership

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.component.CancelProgressModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class MembershipStatusConsumer(
    val model: InternalMembershipStatusFragmentModel,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(obj: Any?) {
        // Each branch casts obj to the type it expects, so a value of the wrong type throws
        // instead of being ignored.
        when (kind) {
            0 -> {
                obj as CancelProgressModel
                model.beginStrategy(InternalOnboardingStrategy.CANCEL_PROGRESS)
            }
            1 -> InternalMembershipStatusFragmentModel.applyMembershipProblem(model, obj as InternalMembershipProblem)
            else -> {
                val e = obj as CommandError
                // The spinner is hidden before the error dialog appears, so the screen does not
                // keep showing progress after the failure.
                model.spinnerModel.gone()
                DialogUtil.showError(e)
            }
        }
    }
}
