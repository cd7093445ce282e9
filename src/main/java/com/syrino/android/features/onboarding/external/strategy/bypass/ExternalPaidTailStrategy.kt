package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * The paying end of a membership whose plan is still unpaid (begun from the membership status):
 * payment, which the server confirms, and its success screen. Afterwards a member completes
 * onboarding and anyone else sees their membership status again.
 */
class ExternalPaidTailStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.PAYMENT_CONFIRMATION,
        ExternalOnboardingScreen.PAYMENT_SUCCESS,
    )

    override fun onSequenceFinished() = beginCompletionOrMembershipStatus()
}
