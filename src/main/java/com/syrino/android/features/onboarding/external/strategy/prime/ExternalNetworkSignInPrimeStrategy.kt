package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * Signing back in to the chosen network: the welcome-back screen, then sign in (through the network's SSO where it has one). Afterwards as ExternalSignInPrimeStrategy.
 */
class ExternalNetworkSignInPrimeStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.SIGN_BACK_IN,
        ExternalOnboardingScreen.SIGN_IN,
        ExternalOnboardingScreen.SSO_AUTH,
    )

    /** A network whose members sign in through its SSO offers that in place of email and password. */
    override fun shouldSkip(screen: ExternalOnboardingScreen): Boolean = when (screen) {
        ExternalOnboardingScreen.SIGN_IN -> Network.intermediate().isSSO()
        ExternalOnboardingScreen.SSO_AUTH -> !Network.intermediate().isSSO()
        else -> false
    }

    override fun onSequenceFinished() = beginCompletionOrMembershipStatus()
}
