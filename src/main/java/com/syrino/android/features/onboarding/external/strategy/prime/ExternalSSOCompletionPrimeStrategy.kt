package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy

/**
 * The end of an SSO sign-in whose name is still to be confirmed: the finish-account screen, then the member completion.
 */
class ExternalSSOCompletionPrimeStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.SSO_COMPLETION,
    )

    override fun onSequenceFinished() = beginStrategy(ExternalOnboardingStrategy.COMPLETION)
}
