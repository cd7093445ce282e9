/*
 * Base class for onboarding strategies. Each strategy keeps its own stack of screens and publishes
 * the top screen, with a transition, through the currentScreen StateFlow. Forward and replace
 * moves push onto the stack and back moves pop it; once the stack is empty, the shared
 * ExternalOnboarding.navigator is asked to pop the whole strategy. Starting, bypassing and popping
 * strategies are all passed to that navigator. The bypass return fields are read by finishBypass.
 * By default, goForward and createViewModel call App.beginTerminalFailure.
 */
package com.syrino.android.features.onboarding.external.strategy

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.onboarding.external.models.ExternalEmptyOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

@StabilityInferred(parameters = 0)
abstract class BaseExternalStrategy {

    abstract fun canGoForward(): Boolean

    /** Asked by a screen model about itself; by default the same as [canGoForward]. */
    open fun canGoForward(model: ExternalOnboardingFragmentModel): Boolean = canGoForward()

    abstract fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean

    abstract fun begin(from: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE)

    /**
     * finishBypass runs this after its navigation call, in both of its branches.
     */
    var bypassFinishedHandler: MNAction? = null

    @StabilityInferred(parameters = 1)
    data class ScreenState(
        val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE,
        val transition: ScreenTransition = ScreenTransition.FORWARD,
    )

    /**
     * The last element is the screen currently shown. screenStack returns this same list typed as
     * read-only, not a copy.
     */
    private val _screenStack = arrayListOf<ExternalOnboardingScreen>()
    val screenStack: List<ExternalOnboardingScreen> get() = _screenStack
    /**
     * MutableStateFlow emits nothing when the new value equals the current one; because
     * ScreenState is a data class, pushing the same screen with the same transition again produces
     * no update.
     */
    val currentScreen = MutableStateFlow(ScreenState())
    val currentScreenType: ExternalOnboardingScreen get() = currentScreen.value.screen
    val currentStrategyType: ExternalOnboardingStrategy
        get() = ExternalOnboardingStrategy.getEnumeratedType(this)

    /**
     * With both fields at NONE, finishBypass takes its silent-pop branch; only the strategy field
     * is tested.
     */
    var bypassReturnTargetScreen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE
    var bypassReturnTargetStrategy: ExternalOnboardingStrategy = ExternalOnboardingStrategy.NONE

    open fun canGoBack(): Boolean = true

    open fun goBack() {
        // canGoBack defaults to true, so without an override every goBack pops a screen.
        if (canGoBack()) navigateBackToPrevious()
    }

    open fun goForward() {
        App.beginTerminalFailure()
    }

    /**
     * Starts the given strategy through the onboarding navigator.
     */
    fun beginStrategy(
        strategy: ExternalOnboardingStrategy,
        from: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE,
        popCurrent: Boolean = false,
        deDup: Boolean = false,
    ) {
        ExternalOnboarding.navigator.beginStrategy(strategy, from, popCurrent, deDup)
    }

    /**
     * Starts the given strategy as a bypass through the onboarding navigator.
     */
    fun beginBypassStrategy(
        strategy: ExternalOnboardingStrategy,
        bypassToScreen: ExternalOnboardingScreen,
        bypassToStrategy: ExternalOnboardingStrategy = ExternalOnboarding.navigator.currentStrategyType,
    ) {
        ExternalOnboarding.navigator.beginBypassStrategy(strategy, bypassToScreen, bypassToStrategy)
    }

    fun popStrategy() {
        ExternalOnboarding.navigator.popCurrentStrategy()
    }

    open fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: ExternalOnboardingScreen,
    ): ExternalOnboardingFragmentModel {
        // Even after signalling terminal failure, an empty model is returned so that callers still
        // get a value.
        App.beginTerminalFailure()

        return ExternalEmptyOnboardingFragmentModel(handler)
    }

    /**
     * Pushes [screen] onto the screen stack and shows it with a forward transition.
     */
    fun navigateForwardTo(
        screen: ExternalOnboardingScreen,
        removeCurrentFromStack: Boolean = false,
    ) {
        Timber.d("Pushing $screen to ${this.simpleName()} Screen Stack")

        _screenStack.run {
            // Removing the top first replaces it. For example, [A, B] with navigateForwardTo(C,
            // true) becomes [A, C], so going back shows A. On an empty stack the removal does
            // nothing.
            if (removeCurrentFromStack) removeLastOrNull()
            add(screen)
        }

        val newState = ScreenState(screen, ScreenTransition.FORWARD)

        currentScreen.value = newState
    }

    /**
     * Pushes [screen] onto the screen stack and shows it with a replace transition.
     */
    fun navigateReplaceTo(
        screen: ExternalOnboardingScreen,
        removeCurrentFromStack: Boolean = false,
    ) {
        // Identical to navigateForwardTo except for the REPLACE transition.
        Timber.d("Pushing $screen to ${this.simpleName()} Screen Stack")

        _screenStack.run {
            if (removeCurrentFromStack) removeLastOrNull()
            add(screen)
        }

        val newState = ScreenState(screen, ScreenTransition.REPLACE)

        currentScreen.value = newState
    }

    /**
     * Pops the current screen; when no screens remain, the strategy itself is popped.
     */
    fun navigateBackToPrevious() {
        // The keyboard is hidden before the screen changes, in both branches below.
        AppUtil.hideKeyboard()

        _screenStack.run {
            // If the stack was already empty, this does nothing and the strategy is then popped.
            removeLastOrNull()

            if (isEmpty()) {
                Timber.d("Ending Strategy ${this@BaseExternalStrategy.simpleName()}; Screen Stack Empty")
                // For example, [A] becomes [] and the strategy is popped; currentScreen is not
                // updated and still holds A.
                ExternalOnboarding.navigator.popCurrentStrategy()
            } else {
                // For example, [A, B] becomes [A], and A is published with a BACKWARD transition.
                Timber.d("Navigating Strategy ${this@BaseExternalStrategy.simpleName()} Screen Back to ${last()}")

                val newState = ScreenState(
                    screen = last(),
                    transition = ScreenTransition.BACKWARD,
                )

                currentScreen.value = newState
            }
        }
    }

    fun hasScreenTypeInStack(screenType: ExternalOnboardingScreen): Boolean =
        _screenStack.contains(screenType)

    fun clearNavigationHistory() {
        Timber.d("Clearing Navigation History...")

        with(_screenStack) {
            // Only the top screen is kept. For example, [A, B, C] gives a count of 2 and leaves
            // [C]. Stacks of size 0 or 1 stay as they are.
            if (size > 1) {
                val count = size - 1
                Timber.d("Clearing Screen History ($count Screens)...")

                val head = removeAt(lastIndex)
                clear()
                add(head)
            }
        }

        // This is called whatever the stack size, including when nothing was cleared.
        ExternalOnboarding.navigator.markPointOfNoReturn()
    }

    open fun resume() {
        // The top screen is published again with a BACKWARD transition; an empty stack pops the
        // strategy instead.
        if (_screenStack.isNotEmpty()) {
            val newState = ScreenState(
                screen = _screenStack.last(),
                transition = ScreenTransition.BACKWARD,
            )

            currentScreen.value = newState
        } else {
            ExternalOnboarding.navigator.popCurrentStrategy()
        }
    }

    fun finishBypass() {
        if (bypassReturnTargetStrategy != ExternalOnboardingStrategy.NONE) {
            Timber.d("Finishing Bypass and returning to $bypassReturnTargetStrategy : $bypassReturnTargetScreen")

            // popCurrent removes this bypass strategy while the return target is begun at the
            // saved screen.
            beginStrategy(
                strategy = bypassReturnTargetStrategy,
                from = bypassReturnTargetScreen,
                popCurrent = true,
                deDup = false,
            )

            // The handler runs only after the navigator call above.
            bypassFinishedHandler?.run()
        } else {
            Timber.d("Finishing Bypass and invoking callback...")

            // With no return target, the strategy is popped through popCurrentStrategySilent
            // instead of a strategy being begun.
            ExternalOnboarding.navigator.popCurrentStrategySilent()

            bypassFinishedHandler?.run()
        }
    }
}
