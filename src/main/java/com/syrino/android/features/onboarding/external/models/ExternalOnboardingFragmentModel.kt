package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.callbacks.MNAction

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * What every external onboarding screen model shares: the screen it belongs to, the strategy that
 * drives it, and the network the screen is about (the intermediate one being joined, else the
 * current one).
 */
interface ExternalOnboardingFragmentModel {
    val screen: ExternalOnboardingScreen

    val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?

    val strategy: BaseExternalStrategy
        get() = ExternalOnboarding.navigator.currentStrategy

    val currentStrategy: BaseExternalStrategy
        get() = strategy

    /** The kind of the strategy driving this screen. */
    val strategyType: ExternalOnboardingStrategy
        get() = ExternalOnboardingStrategy.getEnumeratedType(strategy)

    val primeStrategyType: ExternalOnboardingStrategy
        get() = ExternalOnboarding.navigator.currentPrimeStrategyType

    val contextualNetwork: Network
        get() = Network.intermediate(fallbackToCurrent = Network.hasCurrent())

    /** True when a signed-in user exists whose data (such as the avatar) the screen may show. */
    val canUseCurrentUser: Boolean
        get() = AppSession.hasCurrentUser

    fun back() = strategy.goBack()

    fun goBack() = strategy.goBack()

    fun goForward() = strategy.goForward()

    fun beginBypassStrategy(
        strategy: ExternalOnboardingStrategy,
        bypassNextScreen: ExternalOnboardingScreen,
        completionStrategy: ExternalOnboardingStrategy = ExternalOnboarding.navigator.currentStrategyType,
        dialogContent: MNAction? = null,
    ) = ExternalOnboarding.navigator.beginBypassStrategy(strategy, bypassNextScreen, completionStrategy, dialogContent)

    fun beginBypassStrategyWithCallback(strategy: ExternalOnboardingStrategy, callback: MNAction) =
        ExternalOnboarding.navigator.beginBypassStrategyWithCallback(strategy, callback)

    fun beginStrategy(
        strategy: ExternalOnboardingStrategy,
        from: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE,
        popCurrent: Boolean = false,
        deDup: Boolean = false,
    ) = ExternalOnboarding.navigator.beginStrategy(strategy, from, popCurrent, deDup)
}
