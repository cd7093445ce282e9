/*
 * Turns a tap on a social sign-in button into a bypass strategy on an access-gated, non-joinable
 * sign-up fragment model. The constructor fixes both the model and a slot index, and acceptThrows
 * picks the provider from that index alone. The other two arguments are always the same: no screen
 * and the external-gates strategy.
 */
package app.onboarding.signup

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalAccessGatedNonjoinableSignUpFragmentModel
import java.io.Serializable

class AccessGatedSocialSignInConsumer(
    val fragmentModel: ExternalAccessGatedNonjoinableSignUpFragmentModel,
    val index: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * This method may throw an exception.
     */
    override fun acceptThrows(item: Any?) {
        // The item must be a non-null ExternalSocialSignInButtonModel, otherwise this cast throws
        // before any strategy starts.
        val typed = item as ExternalSocialSignInButtonModel

        // Index 0 maps to Google and 1 to Facebook; any other value, such as 2 or -1, falls
        // through to LinkedIn.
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
