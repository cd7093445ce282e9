package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * Start of the multi-network app: the first-run splash, its move into the chooser, the chooser, and the network search the chooser goes forward to.
 */
class ExternalLaunchMultiTenantPrimeStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.FIRST_APP_EXPERIENCE_SPLASH,
        ExternalOnboardingScreen.FIRST_APP_EXPERIENCE_SPLASH_CHOOSER_TRANSITION,
        ExternalOnboardingScreen.FIRST_APP_EXPERIENCE_CHOOSER,
        ExternalOnboardingScreen.NETWORK_SEARCH,
    )
}
