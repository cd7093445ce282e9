package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * The account screen of onboarding (email, password, sign out); then back to where it was begun.
 */
class ExternalAccountManagementStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.ACCOUNT_MANAGEMENT,
    )
}
