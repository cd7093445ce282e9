/*
 * Supplies the model for the splash chooser transition step of the external onboarding flow,
 * pinning its screen constant and supplying no footer, with everything else inherited from the
 * compose fragment base model.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class SplashChooserTransitionFragmentModel(handler: SubscriptionHandler) :
    BaseExternalOnboardingComposeFragmentModel<SplashChooserTransitionFragmentModel>(handler) {

    override val screen: ExternalOnboardingScreen =
        ExternalOnboardingScreen.FIRST_APP_EXPERIENCE_SPLASH_CHOOSER_TRANSITION
    /**
     * A null footer model means this screen supplies no footer at all.
     */
    override val footerModel: ExternalOnboardingFooterModel? = null
}
