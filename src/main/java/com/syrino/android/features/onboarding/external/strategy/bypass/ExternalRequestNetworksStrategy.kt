package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * Asking for the list of one's networks by email: the prompt, the sending screen, and the sent alert; then back to where it was begun.
 */
class ExternalRequestNetworksStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.NETWORK_LIST_PROMPT,
        ExternalOnboardingScreen.NETWORK_LIST_SENDING,
        ExternalOnboardingScreen.ALERT_NETWORK_LIST,
    )
}
