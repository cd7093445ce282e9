package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkCreateSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Creating a new network: the creator signs up, adds a profile photo, then names the network and
 * picks its category. Deep links wait until the network exists.
 */
class ExternalNetworkCreationPrimeStrategy : BaseExternalStrategy() {

    private val screens = listOf(
        ExternalOnboardingScreen.SIGN_UP,
        ExternalOnboardingScreen.PROFILE_PHOTO,
        ExternalOnboardingScreen.NETWORK_NAME,
        ExternalOnboardingScreen.NETWORK_CATEGORY,
    )

    private val nextScreen: ExternalOnboardingScreen?
        get() = screens.getOrNull(screens.indexOf(currentScreenType) + 1)

    override fun canGoForward(): Boolean = nextScreen != null

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = true

    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(if (from in screens) from else screens.first())
    }

    override fun goForward() {
        nextScreen?.let { navigateForwardTo(it) } ?: super.goForward()
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel =
        when (targetScreen) {
            ExternalOnboardingScreen.SIGN_UP -> ExternalNetworkCreateSignUpFragmentModel(handler)
            ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalProfilePhotoFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_NAME -> ExternalNetworkNameFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_CATEGORY -> ExternalNetworkCategoryFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
}
