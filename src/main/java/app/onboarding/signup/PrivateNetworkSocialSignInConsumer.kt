/*
 * Starts a social bypass strategy on the private-network sign-up fragment model and attaches a
 * PrivateNetworkCompletionAction as its callback. Unlike the access-gated and paid-network
 * consumers, it passes no screen or follow-up strategy. The completion action picks the next step
 * from the user's membership.
 */
package app.onboarding.signup

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPrivateNetworkSignUpFragmentModel
import java.io.Serializable

class PrivateNetworkSocialSignInConsumer(
    val fragmentModel: ExternalPrivateNetworkSignUpFragmentModel,
    val index: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * This method may throw an exception.
     */
    override fun acceptThrows(item: Any?) {
        // A null item or any other type makes this cast throw before a strategy begins.
        val typed = item as ExternalSocialSignInButtonModel

        // Index 0 gives Google, 1 gives Facebook and any other value gives LinkedIn. The
        // completion action gets 2, 1 and 0 respectively, and it runs the same steps for each of
        // those values.
        when (index) {
            0 -> {
                fragmentModel.beginBypassStrategyWithCallback(
                    ExternalOnboardingStrategy.GOOGLE_AUTH,
                    PrivateNetworkCompletionAction(
                        fragmentModel,
                        2
                    )
                )
            }
            1 -> {
                fragmentModel.beginBypassStrategyWithCallback(
                    ExternalOnboardingStrategy.FACEBOOK_AUTH,
                    PrivateNetworkCompletionAction(
                        fragmentModel,
                        1
                    )
                )
            }
            else -> {
                fragmentModel.beginBypassStrategyWithCallback(
                    ExternalOnboardingStrategy.LINKEDIN_AUTH,
                    PrivateNetworkCompletionAction(
                        fragmentModel,
                        0
                    )
                )
            }
        }
    }
}
