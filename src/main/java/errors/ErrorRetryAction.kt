package errors

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import java.io.Serializable

/**
 * The error of sending the reset link was dismissed: onboarding goes back to the forgot-password
 * prompt, as the sending screen does when its request fails.
 */
class ErrorRetryAction(
    val fragment: ExternalForgotPasswordSendingFragment,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        fragment.viewModel.goBack()
    }
}
