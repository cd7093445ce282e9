package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * Signing up to an open network. Afterwards a member completes onboarding; anyone else sees their membership status.
 */
class ExternalNetworkSignUpPrimeStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.SIGN_UP,
    )

    override fun onSequenceFinished() = beginCompletionOrMembershipStatus()
}
