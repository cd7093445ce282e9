package com.syrino.android.app.navigation

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * Moves the onboarding forward to a screen: `PushToFragmentTransaction().toTag(screen).execute()`.
 */
class PushToFragmentTransaction {
    private var target: ExternalOnboardingScreen? = null

    fun toTag(screen: ExternalOnboardingScreen) = apply { target = screen }

    /** Shows the target screen on top of the current one; does nothing without a target. */
    fun execute() {
        target?.let { ExternalOnboarding.forceGoToScreen(it) }
    }
}
