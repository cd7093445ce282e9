package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus

/**
 * The signal that the member has gone through internal onboarding to its last screen (the
 * pending-approval alert): the session ends as completed and its container closes. Whether the
 * membership is granted stays with the server's approval.
 */
object FinishOnboarding {
    fun send() {
        InternalOnboarding.finish(InternalOnboardingResultStatus.COMPLETED)
    }
}
