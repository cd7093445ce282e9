package com.syrino.android.features.onboarding.external.screens

import timber.log.Timber
import android.os.SystemClock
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

    /**
     * Boot has finished ([rerouted]: it already sent the app elsewhere). Otherwise the launch goes
     * on from the splash; [loadStart] (elapsed realtime) dates the load for the log.
     */
    fun relaunchApp(rerouted: Boolean, loadStart: Long)
    {
        Timber.d("Boot finished in ${SystemClock.elapsedRealtime() - loadStart} ms, rerouted = $rerouted")
        if (!rerouted) goForward()
    }
}
