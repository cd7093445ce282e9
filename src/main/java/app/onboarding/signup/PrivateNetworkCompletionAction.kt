/*
 * Decides where private-network sign-up goes when run. It goes straight to completion when the
 * current user already has network membership, and otherwise to the private questions and approval
 * step. After starting either strategy, it clears the navigation history of the fragment model's
 * strategy.
 */
package app.onboarding.signup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPrivateNetworkSignUpFragmentModel
import java.io.Serializable

class PrivateNetworkCompletionAction(
    val fragmentModel: ExternalPrivateNetworkSignUpFragmentModel,
    val index: Int
): MNAction, Serializable {

    /**
     * This method may throw an exception.
     */
    override fun runThrows() {
        // Each index branch runs the same steps, so the outcome depends only on User.current() at
        // the moment runThrows is called, not on the index.
        when(index) {
            0 -> {
                if ( User.current().hasNetworkMembership ) {
                    fragmentModel.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
                } else {
                    fragmentModel.beginStrategy(ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
                }
                // The strategy is read after beginStrategy returns, so the clear applies to the
                // strategy as it stands after the switch.
                fragmentModel.strategy.clearNavigationHistory()
            }
            1 -> {
                if ( User.current().hasNetworkMembership ) {
                    fragmentModel.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
                } else {
                    fragmentModel.beginStrategy(ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
                }
                fragmentModel.strategy.clearNavigationHistory()
            }
            else -> {
                if ( User.current().hasNetworkMembership ) {
                    fragmentModel.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
                } else {
                    fragmentModel.beginStrategy(ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
                }
                fragmentModel.strategy.clearNavigationHistory()
            }
        }
    }
}
