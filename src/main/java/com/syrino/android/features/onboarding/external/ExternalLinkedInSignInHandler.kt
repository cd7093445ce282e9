package com.syrino.android.features.onboarding.external

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy

/**
 * Sign-in with LinkedIn from the sign-in screen: starts onboarding's LinkedIn authorization flow, which completes onboarding once signed in.
 */
object ExternalLinkedInSignInHandler {
    fun requestSignIn() {
        ExternalOnboarding.navigator.beginBypassStrategy(
            ExternalOnboardingStrategy.LINKEDIN_AUTH,
            ExternalOnboardingScreen.NONE,
            ExternalOnboardingStrategy.COMPLETION,
        )
    }
}
