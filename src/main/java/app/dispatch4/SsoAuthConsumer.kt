/*
 * Handles the button click and the authorization results for the external SSO screen, with the
 * action code fixed at construction choosing the branch. Code 0 starts SSO sign-up, either inside
 * the app through AppSession.authorizeSso or by opening the registration URL externally. Only the
 * internal path registers callbacks, one of them a new instance with code 1. Codes 1 and 2 return
 * the sign-up or sign-in button to idle and show the CommandError. Code 3 and the default branch
 * return a button to idle, then move the model forward on success, or show the error and go back.
 */
package app.dispatch4

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class SsoAuthConsumer(val model: ExternalSSOAuthFragmentModel, val action: Int): MNConsumer<Any>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(value: Any) {
        when(action) {
            0 -> {
                value as ButtonModel
                Timber.d("Sign Up Button Clicked")
                val network = Network.intermediate()

                // The network's ssoUseInternalBrowser flag picks the path. The external launch
                // registers no callback in this method, so codes 1 to 4 are never reached from it
                // here.
                if (network.ssoUseInternalBrowser) {
                    Timber.d("Launching Internal Sign Up UI for SSO...");

                    // The credentials, title and registration URL go in first, followed by an
                    // AttachClickListener with code 0 and a consumer with code 1. The code 1
                    // consumer resets the sign-up button when a CommandError comes back.
                    AppSession.authorizeSso(
                            ExternalOnboarding.userCredentials,
                            MNString.fromStringRes(R.string.sign_up_with_sso),
                            Network.intermediate().ssoRegistrationUrl,
                            AttachClickListener(model, 0),
                            SsoAuthConsumer(model, 1)
                    )
                } else {
                    Timber.d("Launching External Sign Up UI for SSO...");
                    AppUtil.launchBrowserExclusive(Network.intermediate().ssoRegistrationUrl)
                }
            }
            1 -> {
                // Codes 1 and 2 differ only in which button returns to idle. Code 1 resets the
                // sign-up button and code 2 resets the sign-in button, although both log the same
                // message.
                val error = value as CommandError
                model.ssoSignUpButtonViewModel.markIdle()
                Timber.w("SSO Sign In Failed: ${error.message}")
                DialogUtil.showError(error)
            }
            2 -> {
                val error = value as CommandError
                model.ssoSignInButtonViewModel.markIdle()
                Timber.w("SSO Sign In Failed: ${error.message}")
                DialogUtil.showError(error)
            }
            3 -> {
                val result = value as AppSessionResult

                model.ssoSignInButtonViewModel.markIdle()

                if(result.isSuccess) {
                    model.goForward()
                } else {
                    DialogUtil.showError(result.originalError)
                    model.goBack()
                }
            }
            else -> {
                // Every code other than 0 to 3 lands here. It mirrors code 3 but resets the
                // sign-up button instead of the sign-in button.
                val result = value as AppSessionResult

                model.ssoSignUpButtonViewModel.markIdle()

                if (result.isSuccess) {
                    model.goForward()
                } else {
                    DialogUtil.showError(result.originalError)
                    model.goBack()
                }
            }
        }
    }
}
