package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * Start of a single-network app: the splash, then the chooser between signing in and signing up, whose buttons begin those strategies.
 */
class ExternalLaunchSingleTenantPrimeStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.SPLASH,
        ExternalOnboardingScreen.CHOOSER,
    )
}
