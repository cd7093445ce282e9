package com.syrino.android.features.onboarding.external

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy

/**
 * Sign-in with Facebook from the sign-in screen: starts onboarding's Facebook authorization flow, which completes onboarding once signed in.
 */
object ExternalFacebookSignInHandler {
    fun requestSignIn() {
        ExternalOnboarding.navigator.beginBypassStrategy(
            ExternalOnboardingStrategy.FACEBOOK_AUTH,
            ExternalOnboardingScreen.NONE,
            ExternalOnboardingStrategy.COMPLETION,
        )
    }
}
