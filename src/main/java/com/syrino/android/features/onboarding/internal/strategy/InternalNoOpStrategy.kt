package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen

/**
 * Placeholder the navigator holds while no strategy was begun: it shows nothing and goes nowhere.
 */
class InternalNoOpStrategy : BaseInternalStrategy() {
    override fun canGoForward(): Boolean = false

    override fun canGoBack(): Boolean = false

    override fun begin(from: InternalOnboardingScreen) {}
}
