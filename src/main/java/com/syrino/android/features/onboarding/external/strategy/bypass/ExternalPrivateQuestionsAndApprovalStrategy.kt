package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * The screening questions of a private network, then the pending-approval alert.
 */
class ExternalPrivateQuestionsAndApprovalStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.SCREENING_QUESTIONS,
        ExternalOnboardingScreen.ALERT_PENDING_APPROVAL,
    )
}
