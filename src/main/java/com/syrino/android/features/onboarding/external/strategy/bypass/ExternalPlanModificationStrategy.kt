package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * Changing the chosen plan: the plan selection, whose choice refreshes the membership status (ExternalOnboardingNavigator.beginOrContinuePlanSelection); then back to where it was begun.
 */
class ExternalPlanModificationStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.PLAN_SELECTION,
    )
}
