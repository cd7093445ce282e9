package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.app.managers.App
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkCreateSignUpFragmentModel
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Creating a new network: the creator signs up, adds a profile photo, picks the network's categories, then names it;
 * the name's Next creates the network with its categories (the registration's, as UserBody sends them), and a social
 * sign-up comes back at the categories (SocialCreateNetworkConsumer). Location sharing follows where the new network
 * asks for it (as the name's Next or Finish says), then the raise-curtain screen loads the new network and leaves
 * onboarding. Deep links wait until the network exists.
 */
class ExternalNetworkCreationPrimeStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.SIGN_UP,
        ExternalOnboardingScreen.PROFILE_PHOTO,
        ExternalOnboardingScreen.NETWORK_CATEGORY,
        ExternalOnboardingScreen.NETWORK_NAME,
        ExternalOnboardingScreen.SHARE_LOCATION,
        ExternalOnboardingScreen.RAISE_CURTAIN,
    )

    override fun shouldSkip(screen: ExternalOnboardingScreen): Boolean =
        screen == ExternalOnboardingScreen.SHARE_LOCATION && !LocationTracker.shouldPromptForLocation()

    /** The raise-curtain screen has loaded the new network: the app's core (the main shell) takes over from onboarding. */
    override fun onSequenceFinished() = App.launchAppCore(initialLaunch = false)

    override fun modelFor(handler: SubscriptionHandler, screen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel? =
        if (screen == ExternalOnboardingScreen.SIGN_UP) ExternalNetworkCreateSignUpFragmentModel(handler) else super.modelFor(handler, screen)
}
