package com.syrino.android.app.navigation

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import timber.log.Timber

/**
 * Moves the onboarding back to an earlier screen, closing the ones above it:
 * `PopToFragmentTransaction().toTag(screenName).execute()`.
 */
class PopToFragmentTransaction {
    private var targetName: String? = null

    /** The screen to go back to, by its name (ExternalOnboardingScreen.value). */
    fun toTag(screenName: String) = apply { targetName = screenName }

    /**
     * Goes back screen by screen until the target is shown. A target that is not in the current
     * screen stack is logged and nothing changes.
     */
    fun execute() {
        val target = targetName ?: return
        val strategy = ExternalOnboarding.navigator.currentStrategy
        if (strategy.screenStack.none { it.value == target }) {
            Timber.w("Screen %s is not in the onboarding stack; not popping", target)
            return
        }
        while (strategy.currentScreenType.value != target) {
            strategy.navigateBackToPrevious()
        }
    }
}
