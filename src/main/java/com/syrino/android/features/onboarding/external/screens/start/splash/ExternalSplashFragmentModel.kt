/*
 * Holds the state of the splash screen, which has no header or footer. It owns the splash model
 * that the fragment renders. beginTransition starts that model's fade and then continues the app
 * boot, handing the boot a consumer that refers back to this view model.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash

import onboarding.splash.callbacks.SplashBootConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.FragmentNavigator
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
    // A null header and a null footer leave the splash with only its body component.
    override val headerModel: ExternalOnboardingHeaderModel? = null
    override val footerModel: ExternalOnboardingFooterModel? = null
    // One instance is kept for the lifetime of this view model, so the fragment's component and
    // beginTransition work on the same object.
    val splashModel: ExternalSplashModel = ExternalSplashModel()

    // region Public Methods
    fun beginTransition() {
        // continueBoot answers once the configuration and the session are in: the continuing step of
        // onboarding.splash.callbacks.SplashBootConsumer (0), which finishes the boot unless rerouted.
        splashModel.beginFade()
        // This view model passes itself to the consumer, so the boot result is reported in the
        // context of this screen.
        App.continueBoot(null, SplashBootConsumer(this, 0))
    }
    // endregion Public Methods
}
