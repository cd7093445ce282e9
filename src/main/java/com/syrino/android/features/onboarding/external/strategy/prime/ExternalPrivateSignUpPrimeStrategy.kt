package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPrivateNetworkSignUpFragmentModel
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Signing up to a private network. Afterwards (as PrivateNetworkCompletionAction routes a social
 * sign-in) a member completes onboarding and anyone else answers the questions and waits for
 * approval; the sign-up steps are then dropped from the back history.
 */
class ExternalPrivateSignUpPrimeStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.SIGN_UP,
    )

    override fun onSequenceFinished() {
        if (User.current().hasNetworkMembership) {
            beginStrategy(ExternalOnboardingStrategy.COMPLETION)
        } else {
            beginStrategy(ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
        }
        clearNavigationHistory()
    }

    override fun modelFor(handler: SubscriptionHandler, screen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel? =
        if (screen == ExternalOnboardingScreen.SIGN_UP) ExternalPrivateNetworkSignUpFragmentModel(handler) else super.modelFor(handler, screen)
}
