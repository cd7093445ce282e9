package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalSequenceStrategy

/**
 * The membership status of a signed-in member who is not (yet) a member: its screen diagnoses the
 * status with the server and its buttons begin the step that is left (payment, questions,
 * completion).
 */
class ExternalMembershipStatusPrimeStrategy : ExternalSequenceStrategy() {

    override val screens = listOf(
        ExternalOnboardingScreen.MEMBERSHIP_STATUS,
    )
}
