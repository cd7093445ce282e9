package com.syrino.android.features.onboarding.external.screens.start.splash

import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.UserSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.SplashNavigator
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalSplashFragmentModel
    (subscriptionHandler: SubscriptionHandler)
    : BaseExternalOnboardingComponentFragmentModel(subscriptionHandler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SPLASH
    // The splash screen has no header or footer.
    override val headerModel: ExternalOnboardingHeaderModel? = null
    override val footerModel: ExternalOnboardingFooterModel? = null
    val splashModel: ExternalSplashModel = ExternalSplashModel()

    // region Public Methods
    fun beginTransition() {
        // Passes null to continueBoot and, on completion, routes onward or logs out.
        App.continueBoot(null) {
            // The splash is removed from the back stack before routing, whether boot succeeded or
            // failed.
            FragmentNavigator.getCurrentFragment()?.popBackStackAndCloseComponents()
            if (it.isSuccessful()) {
                SplashNavigator.startOrPortalToNetworkOnFabricatingSpaceCreated()
                return@continueBoot
            }
            // Any boot failure ends the user session instead of leaving the app on the splash.
            UserSession.logout()
        }
    }
    // endregion Public Methods
}
