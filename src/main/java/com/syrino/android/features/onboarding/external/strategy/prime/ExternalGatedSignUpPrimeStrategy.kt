package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalAccessGatedNonjoinableSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPaidNetworkSignUpFragmentModel
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Signing up to a network whose membership has a plan: the plan is chosen, then the account is
 * made (left out for someone already signed in who is changing plans), then the external gates
 * (buying the plan, which the server confirms) follow.
 */
abstract class ExternalGatedSignUpPrimeStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.PLAN_SELECTION,
        ExternalOnboardingScreen.SIGN_UP,
    )

    override fun shouldSkip(screen: ExternalOnboardingScreen): Boolean =
        screen == ExternalOnboardingScreen.SIGN_UP && User.hasCurrent()

    override fun onSequenceFinished() = beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)

    /** The sign-up screen's model for this kind of network. */
    protected abstract fun signUpModel(handler: SubscriptionHandler): ExternalOnboardingFragmentModel

    override fun modelFor(handler: SubscriptionHandler, screen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel? =
        if (screen == ExternalOnboardingScreen.SIGN_UP) signUpModel(handler) else super.modelFor(handler, screen)
}

/** Sign up to a paid network. */
class ExternalPaidSignUpPrimeStrategy : ExternalGatedSignUpPrimeStrategy() {
    override fun signUpModel(handler: SubscriptionHandler) = ExternalPaidNetworkSignUpFragmentModel(handler)
}

/** Sign up to an access-gated network that can also be joined without a paid plan. */
class ExternalAccessGatedJoinableSignUpPrimeStrategy : ExternalGatedSignUpPrimeStrategy() {
    override fun signUpModel(handler: SubscriptionHandler) = ExternalNetworkJoinSignUpFragmentModel(handler)
}

/** Sign up to an access-gated network that can only be joined through a plan. */
class ExternalAccessGatedNonjoinableSignUpPrimeStrategy : ExternalGatedSignUpPrimeStrategy() {
    override fun signUpModel(handler: SubscriptionHandler) = ExternalAccessGatedNonjoinableSignUpFragmentModel(handler)
}

/** Sign up to a network that is not access-gated and can be joined, plans being optional. */
class ExternalNonAccessGatedJoinableSignUpPrimeStrategy : ExternalGatedSignUpPrimeStrategy() {
    override fun signUpModel(handler: SubscriptionHandler) = ExternalNetworkJoinSignUpFragmentModel(handler)
}

/** Sign up to a network that is not access-gated but can only be joined through a plan. */
class ExternalNonAccessGatedNonjoinableSignUpPrimeStrategy : ExternalGatedSignUpPrimeStrategy() {
    override fun signUpModel(handler: SubscriptionHandler) = ExternalAccessGatedNonjoinableSignUpFragmentModel(handler)
}
