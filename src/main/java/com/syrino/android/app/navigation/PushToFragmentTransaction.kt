package com.syrino.android.app.navigation

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy

/**
 * Moves the onboarding forward to a screen: `PushToFragmentTransaction().toTag(screen).execute()`.
 */
class PushToFragmentTransaction {
    private var target: ExternalOnboardingScreen? = null

    fun toTag(screen: ExternalOnboardingScreen) = apply { target = screen }

    /**
     * Shows the target screen on top of the current one; does nothing without a target. Sign-in and sign-up authorize
     * as their prime strategy says, so moving from one to the other begins the other's strategy (a paid network's
     * sign-up begins with its plan, which the plan selection and the sign-up's membership status expect).
     */
    fun execute() {
        val prime = ExternalOnboarding.navigator.currentPrimeStrategyType
        when {
            target == ExternalOnboardingScreen.SIGN_UP && prime.isSignInStrategy -> ExternalOnboarding.navigator.beginStrategy(
                if (Network.intermediate(true).isPaid) ExternalOnboardingStrategy.PAID_SIGN_UP else ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            target == ExternalOnboardingScreen.SIGN_IN && prime.isSignUpStrategy ->
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN, ExternalOnboardingScreen.SIGN_IN)
            else -> target?.let { ExternalOnboarding.forceGoToScreen(it) }
        }
    }
}
