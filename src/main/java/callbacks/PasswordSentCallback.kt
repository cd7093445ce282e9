package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Sign-in after the password reset link was used: on success onboarding moves on; otherwise the
 * error is shown and the screen goes back (as the SSO sign-in result does).
 */
class PasswordSentCallback(
    val model: ExternalAlertPasswordSentFragmentModel,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        val result = t as AppSessionResult
        if (result.isSuccess) {
            model.goForward()
        } else {
            DialogUtil.showError(result.originalError)
            model.back()
        }
    }
}
