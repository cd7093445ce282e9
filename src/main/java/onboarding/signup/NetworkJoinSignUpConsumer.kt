/*
 * Routes callbacks from the network-join sign-up screen to ExternalNetworkJoinSignUpFragmentModel,
 * and the constructor's option fixes which branch every call takes. Options 0, 3 and 4 start a
 * social sign-in bypass for Google, Facebook and LinkedIn. Option 1 advances the screen after a
 * direct join, and 2 resets the create-account button and shows the error in a dialog. Any other
 * option flags the email field with the failure. The class is Serializable and model is not
 * transient, so model must also be Serializable for an instance to be serialized.
 */
package onboarding.signup

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class NetworkJoinSignUpConsumer(
    val model: ExternalNetworkJoinSignUpFragmentModel,
    val option: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * The value's type must match the option: a CommandError for 2 and for unlisted options,
     * UserData for 1, and a social button model otherwise. A mismatched value makes the cast throw
     * ClassCastException.
     */
    override fun acceptThrows(value: Any?) {
        when (option) {
            0 -> {
                val socialButtonModel = value as ExternalSocialSignInButtonModel
                // All three social branches pass NONE as the next screen and COMPLETION as the
                // completion strategy. They differ only in the provider and the number given to
                // SmallDialogContent: 3 for Google here, 2 for Facebook and 1 for LinkedIn.
                model.beginBypassStrategy(
                    strategy = ExternalOnboardingStrategy.GOOGLE_AUTH,
                    bypassNextScreen = ExternalOnboardingScreen.NONE,
                    completionStrategy = ExternalOnboardingStrategy.COMPLETION,
                    dialogContent = SmallDialogContent(model, 3)
                )
            }
            1 -> {
                value as UserData
                Timber.d("... direct join successful!")
                // Nothing in the UserData is read, so a successful join only moves the flow
                // forward.
                model.goForward()
            }
            2 -> {
                val error = value as CommandError
                Timber.d("... direct join failed!")
                // The create-account button is set back to idle before DialogUtil shows the error.
                model.createAccountButtonModel.markIdle()
                DialogUtil.showError(error)
            }
            3 -> {
                val socialButtonModel = value as ExternalSocialSignInButtonModel
                model.beginBypassStrategy(
                    strategy = ExternalOnboardingStrategy.FACEBOOK_AUTH,
                    bypassNextScreen = ExternalOnboardingScreen.NONE,
                    completionStrategy = ExternalOnboardingStrategy.COMPLETION,
                    dialogContent = SmallDialogContent(model, 2)
                )
            }
            4 -> {
                val socialButtonModel = value as ExternalSocialSignInButtonModel
                model.beginBypassStrategy(
                    strategy = ExternalOnboardingStrategy.LINKEDIN_AUTH,
                    bypassNextScreen = ExternalOnboardingScreen.NONE,
                    completionStrategy = ExternalOnboardingStrategy.COMPLETION,
                    dialogContent = SmallDialogContent(model, 1)
                )
            }
            else -> {
                // show the failure below the email field
                val error = value as CommandError
                // footerModel may be null, and then only the next-button reset is skipped; the
                // email field is still flagged below.
                model.footerModel?.markNextButtonIdle()
                val emailModel: EditModel = model.emailModel
                emailModel.setHasError(true)
                val message = error.message
                // The error's own message is preferred, and the fixed string resource is used only
                // when that message is null.
                if (message != null) {
                    emailModel.setLeftMessageText(MNString.fromString(message))
                } else {
                    emailModel.setLeftMessageText(MNString.fromStringRes(2131886656))
                }
                // Observers are told about LEFT_MESSAGE only after both the error flag and the new
                // text are set.
                emailModel.markPropertyChanged("LEFT_MESSAGE")
            }
        }
    }
}
