package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * @property screen The current screen
 * @property footerModel The model for the footer section
 */
class ExternalSplashComposeFragmentModel(handler : SubscriptionHandler) : BaseExternalOnboardingComposeFragmentModel<ExternalSplashComposeFragmentModel>(handler)
{
    /**
     * The splash screen has no footer; the base model uses this screen value to identify it.
     */
    override val screen = ExternalOnboardingScreen.FIRST_APP_EXPERIENCE_SPLASH

    override val footerModel : ExternalOnboardingFooterModel?
        get() = null
}
