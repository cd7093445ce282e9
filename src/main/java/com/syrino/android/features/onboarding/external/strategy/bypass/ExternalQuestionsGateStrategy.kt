/*
 * Runs a one-screen sequence, the paid network's screening questions, and builds that screen's
 * model itself; every other screen is left to the base class's lookup.
 */
package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The screening questions of a paid network; then back to where it was begun.
 */
class ExternalQuestionsGateStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.SCREENING_QUESTIONS,
    )

    /**
     * SCREENING_QUESTIONS gets a model bound to the caller's subscription handler; any other
     * screen falls back to ExternalSequenceStrategy's own lookup, which may return null.
     */
    override fun modelFor(handler: SubscriptionHandler, screen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel? =
        if (screen == ExternalOnboardingScreen.SCREENING_QUESTIONS) ExternalPaidScreeningQuestionsFragmentModel(handler) else super.modelFor(handler, screen)
}
