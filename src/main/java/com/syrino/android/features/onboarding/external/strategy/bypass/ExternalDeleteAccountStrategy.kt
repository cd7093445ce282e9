package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * The delete-account alert; then back to where it was begun.
 */
class ExternalDeleteAccountStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.ALERT_DELETE_ACCOUNT,
    )
}
