package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * Signing back in to the chosen network: the welcome-back screen, then sign in. Afterwards as ExternalSignInPrimeStrategy.
 */
class ExternalNetworkSignInPrimeStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.SIGN_BACK_IN,
        ExternalOnboardingScreen.SIGN_IN,
    )

    override fun onSequenceFinished() = beginCompletionOrMembershipStatus()
}
