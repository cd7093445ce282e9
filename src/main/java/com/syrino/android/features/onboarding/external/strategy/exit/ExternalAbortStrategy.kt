package com.syrino.android.features.onboarding.external.strategy.exit

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/**
 * Begun when onboarding is backed out completely: the onboarding data is cleared and the app
 * closes, as the container does when back has no history left.
 */
class ExternalAbortStrategy : BaseExternalStrategy() {
    override fun canGoForward(): Boolean = false

    override fun canGoBack(): Boolean = false

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = false

    override fun begin(from: ExternalOnboardingScreen) {
        Timber.d("Aborting Onboarding...")
        ExternalOnboarding.clear()
        MBApplication.getMainActivity().finish()
    }
}
