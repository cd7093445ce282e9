/*
 * Starts a social sign-in from the network-creation sign-up screen, with option choosing the
 * provider. Unlike the join flow, the bypass continues to the NETWORK_CATEGORY screen and
 * completes with CREATE_NETWORK. No dialog content is passed.
 */
package onboarding.signup

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkCreateSignUpFragmentModel
import java.io.Serializable

class SocialCreateNetworkConsumer(
    val model: ExternalNetworkCreateSignUpFragmentModel,
    val option: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        val socialButtonModel = value as ExternalSocialSignInButtonModel
        // option selects the social provider the button signs in with
        val strategy = when (option) {
            0 -> ExternalOnboardingStrategy.GOOGLE_AUTH
            1 -> ExternalOnboardingStrategy.FACEBOOK_AUTH
            else -> ExternalOnboardingStrategy.LINKEDIN_AUTH
        }
        model.beginBypassStrategy(
            strategy = strategy,
            bypassNextScreen = ExternalOnboardingScreen.NETWORK_CATEGORY,
            completionStrategy = ExternalOnboardingStrategy.CREATE_NETWORK
        )
    }
}
