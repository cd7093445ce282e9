package com.syrino.android.features.onboarding.external.strategy

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * Placeholder strategy the navigator holds while no strategy was begun: it shows nothing and
 * goes nowhere.
 */
class ExternalNoOpStrategy : BaseExternalStrategy() {
    override fun canGoForward(): Boolean = false

    override fun canGoBack(): Boolean = false

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = false

    override fun begin(from: ExternalOnboardingScreen) {}
}
