/*
 * Keeps a private stack of onboarding screens and publishes its top, with a forward or backward
 * transition, through the currentScreen state flow. Going forward pushes a screen, optionally in
 * place of the top. Going back pops one. Popping the last screen, or resuming with an empty stack,
 * asks InternalOnboarding.navigator to pop the whole strategy. The bypass fields are set by
 * whoever begins the strategy as a detour, and finishBypass reads them to return there.
 */
package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

/**
 * One flow of internal onboarding: a stack of screens, the top one shown by the onboarding
 * container through [currentScreen].
 */
abstract class BaseInternalStrategy {

    abstract fun canGoForward(): Boolean

    abstract fun begin(from: InternalOnboardingScreen = InternalOnboardingScreen.NONE)

    data class ScreenState(
        val screen: InternalOnboardingScreen = InternalOnboardingScreen.NONE,
        val transition: ScreenTransition = ScreenTransition.FORWARD,
    )

    /**
     * After a push, or a pop that leaves screens, the top of this stack is the screen published in
     * currentScreen.
     */
    private val screenStack = arrayListOf<InternalOnboardingScreen>()

    val currentScreen = MutableStateFlow(ScreenState())

    val currentScreenType: InternalOnboardingScreen get() = currentScreen.value.screen

    /**
     * While bypassReturnTargetStrategy is NONE the strategy is not a bypass, and finishBypass pops
     * it silently instead of returning.
     */
    var bypassReturnTargetScreen: InternalOnboardingScreen = InternalOnboardingScreen.NONE
    var bypassReturnTargetStrategy: InternalOnboardingStrategy = InternalOnboardingStrategy.NONE
    var bypassFinishedHandler: MNAction? = null

    open fun canGoBack(): Boolean = true

    open fun goBack() {
        if (canGoBack()) navigateBackToPrevious()
    }

    /** Strategies that allow forward navigation override this. */
    open fun goForward() {
        // The base reports a terminal failure instead of ignoring the call.
        App.beginTerminalFailure()
    }

    fun navigateForwardTo(screen: InternalOnboardingScreen, removeCurrentFromStack: Boolean = false) {
        Timber.d("Pushing $screen to ${javaClass.simpleName} Screen Stack")
        // With removeCurrentFromStack the new screen replaces the top, so going back skips the
        // replaced one: stack [A, B] plus C gives [A, C].
        if (removeCurrentFromStack) screenStack.removeLastOrNull()
        screenStack.add(screen)
        currentScreen.value = ScreenState(screen, ScreenTransition.FORWARD)
    }

    /** Pops the current screen; with none left the strategy itself is popped. */
    fun navigateBackToPrevious() {
        // removeLastOrNull does not throw on an empty stack. For example, [A] pops to empty and
        // the strategy is popped, while currentScreen still holds A.
        screenStack.removeLastOrNull()
        if (screenStack.isEmpty()) {
            InternalOnboarding.navigator.popCurrentStrategy()
        } else {
            currentScreen.value = ScreenState(screenStack.last(), ScreenTransition.BACKWARD)
        }
    }

    fun hasScreenTypeInStack(screenType: InternalOnboardingScreen): Boolean = screenStack.contains(screenType)

    open fun resume() {
        if (screenStack.isNotEmpty()) {
            currentScreen.value = ScreenState(screenStack.last(), ScreenTransition.BACKWARD)
        } else {
            InternalOnboarding.navigator.popCurrentStrategy()
        }
    }

    /** Returns to the strategy and screen the bypass was begun for, then runs the finished handler. */
    fun finishBypass() {
        if (bypassReturnTargetStrategy != InternalOnboardingStrategy.NONE) {
            InternalOnboarding.navigator.beginStrategy(
                bypassReturnTargetStrategy,
                bypassReturnTargetScreen,
                popCurrent = true,
            )
        } else {
            InternalOnboarding.navigator.popCurrentStrategySilent()
        }
        // The handler runs in both branches, after the navigator was asked to return or to pop.
        bypassFinishedHandler?.run()
    }
}
