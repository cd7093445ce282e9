package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.app.managers.App
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * The end of onboarding for a member: profile photo, location sharing, then the raise-curtain screen that loads the network and leaves onboarding.
 */
class ExternalCompletionPrimeStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.PROFILE_PHOTO,
        ExternalOnboardingScreen.SHARE_LOCATION,
        ExternalOnboardingScreen.RAISE_CURTAIN,
    )

    /** The raise-curtain screen has loaded the network: the app's core (the main shell) takes over from onboarding. */
    override fun onSequenceFinished() = App.launchAppCore(initialLaunch = false)
}
