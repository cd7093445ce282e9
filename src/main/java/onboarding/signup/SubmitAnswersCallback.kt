package onboarding.signup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import java.io.Serializable

/**
 * The screening answers were submitted (kind 1 paid, 2 unpaid flow), or the submission ended: the
 * footer's next button, busy since the submit started, takes taps again.
 */
class SubmitAnswersCallback(
    val footer: ExternalOnboardingFooterModel,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        footer.markNextButtonIdle()
    }
}
