/*
 * Reuses the sequence walk to show the questions and then the alert, ending through the default
 * onSequenceFinished. The only difference from the private variant's identical screen list is the
 * model built for the questions screen.
 */
package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The screening questions of a paid network whose members are approved, then the pending-approval alert.
 */
class ExternalPaidQuestionsAndApprovalStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.SCREENING_QUESTIONS,
        ExternalOnboardingScreen.ALERT_PENDING_APPROVAL,
    )

    /**
     * The base mapping gives SCREENING_QUESTIONS the private model; this swaps in the paid one and
     * leaves ALERT_PENDING_APPROVAL and every other screen to the base mapping.
     */
    override fun modelFor(handler: SubscriptionHandler, screen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel? =
        if (screen == ExternalOnboardingScreen.SCREENING_QUESTIONS) ExternalPaidScreeningQuestionsFragmentModel(handler) else super.modelFor(handler, screen)
}
