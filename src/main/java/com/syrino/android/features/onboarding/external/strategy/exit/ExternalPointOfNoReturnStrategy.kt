package com.syrino.android.features.onboarding.external.strategy.exit

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/**
 * Marker put below the current strategy by markPointOfNoReturn: backing out onto it does not
 * return to the earlier strategies but leaves the app.
 */
class ExternalPointOfNoReturnStrategy : BaseExternalStrategy() {
    override fun canGoForward(): Boolean = false

    override fun canGoBack(): Boolean = false

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = false

    override fun begin(from: ExternalOnboardingScreen) {}

    override fun resume() {
        Timber.d("Reached the point of no return; leaving onboarding")
        MBApplication.getMainActivity().finish()
    }
}
