/*
 * Ends the onboarding session as cancelled as soon as it is begun, whatever the starting screen.
 * It reports no way forward or back, and it never pushes a screen.
 */
package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen

/**
 * Begun when internal onboarding is backed out completely: the session ends as cancelled.
 */
class InternalAbortStrategy : BaseInternalStrategy() {
    override fun canGoForward(): Boolean = false

    override fun canGoBack(): Boolean = false

    override fun begin(from: InternalOnboardingScreen) {
        InternalOnboarding.finish(InternalOnboardingResultStatus.CANCELED)
    }
}
