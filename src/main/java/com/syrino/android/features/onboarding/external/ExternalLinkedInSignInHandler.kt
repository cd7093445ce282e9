package com.syrino.android.features.onboarding.external

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy

/**
 * Sign-in with LinkedIn from the sign-in screen: starts onboarding's LinkedIn authorization flow.
 */
object ExternalLinkedInSignInHandler {
    fun requestSignIn() {
        ExternalOnboarding.navigator.beginBypassStrategy(
            ExternalOnboardingStrategy.LINKEDIN_AUTH,
            ExternalOnboarding.navigator.currentStrategy.currentScreenType,
        )
    }
}
