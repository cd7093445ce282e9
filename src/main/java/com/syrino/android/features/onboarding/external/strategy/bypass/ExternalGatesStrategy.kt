package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * The gates between a new account and a plan network: a plan that is not paid is taken on the
 * nonpaid-plan screen, a paid one goes through payment and its success screen (the payment screen
 * asks the server, which decides whether the plan is paid for). Afterwards a member completes
 * onboarding and anyone else sees their membership status.
 */
class ExternalGatesStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.NONPAID_PLAN_BUY,
        ExternalOnboardingScreen.PAYMENT_CONFIRMATION,
        ExternalOnboardingScreen.PAYMENT_SUCCESS,
    )

    override fun shouldSkip(screen: ExternalOnboardingScreen): Boolean {
        val isNotPaid = ExternalOnboarding.userCredentials.plan.isNotPaid()
        return when (screen) {
            ExternalOnboardingScreen.NONPAID_PLAN_BUY -> !isNotPaid
            else -> isNotPaid
        }
    }

    override fun onSequenceFinished() = beginCompletionOrMembershipStatus()
}
