package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * Resetting a forgotten password: the email prompt, the sending screen, and the sent alert; then back to where it was begun.
 */
class ExternalForgotPasswordStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT,
        ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING,
        ExternalOnboardingScreen.ALERT_FORGOT_PASSWORD_SENT,
    )
}
