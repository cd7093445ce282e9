package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * Signing in with email and password. Once signed in, a member completes onboarding; anyone else sees their membership status.
 */
class ExternalSignInPrimeStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.SIGN_IN,
    )

    override fun onSequenceFinished() = beginCompletionOrMembershipStatus()
}
