/*
 * Maps a social sign-in button tap to a bypass strategy on the paid-network sign-up fragment
 * model. Each instance holds the fragment model and a fixed index. acceptThrows chooses Google,
 * Facebook or LinkedIn from the index and hands the model the same screen and follow-up strategy
 * for all three.
 */
package app.onboarding.signup

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPaidNetworkSignUpFragmentModel
import java.io.Serializable

class PaidNetworkSocialSignInConsumer(
    val fragmentModel: ExternalPaidNetworkSignUpFragmentModel,
    val index: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * This method may throw an exception.
     */
    override fun acceptThrows(item: Any?) {
        // The cast throws for a null item or any other type, so callers must pass the button
        // model.
        val typed = item as ExternalSocialSignInButtonModel

        // Only 0 and 1 are matched directly, so an index of 3 starts LinkedIn auth just as 2
        // would.
        when(index) {
            0 -> {
                fragmentModel.beginBypassStrategy(
                    ExternalOnboardingStrategy.GOOGLE_AUTH,
                    ExternalOnboardingScreen.NONE,
                    ExternalOnboardingStrategy.EXTERNAL_GATES
                )
            }
            1 -> {
                fragmentModel.beginBypassStrategy(
                    ExternalOnboardingStrategy.FACEBOOK_AUTH,
                    ExternalOnboardingScreen.NONE,
                    ExternalOnboardingStrategy.EXTERNAL_GATES
                )
            }
            else -> {
                fragmentModel.beginBypassStrategy(
                    ExternalOnboardingStrategy.LINKEDIN_AUTH,
                    ExternalOnboardingScreen.NONE,
                    ExternalOnboardingStrategy.EXTERNAL_GATES
                )
            }
        }
    }
}
