package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * Signing in with Google; then back to the strategy it was begun for.
 */
class ExternalGoogleAuthStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.SOCIAL_AUTH_GOOGLE,
    )
}
