/*
 * Keeps internal onboarding's strategies in a stack whose top is the active one. beginStrategy and
 * the bypass methods push a new instance and start it. popCurrentStrategy drops the top and
 * resumes the one beneath, or begins an unstacked abort when nothing is left. currentStrategyFlow
 * is written separately from the stack, so clearStrategyStack and popCurrentStrategySilent leave
 * it pointing at a strategy no longer stacked.
 */
package com.syrino.android.features.onboarding.internal

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalAbortStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalNoOpStrategy
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

/**
 * Stack of internal onboarding strategies, the last one active; [currentStrategyFlow] publishes
 * the active one to the onboarding container.
 */
class InternalOnboardingNavigator {
    private val strategyStack = ArrayList<BaseInternalStrategy>()

    val currentStrategyFlow = MutableStateFlow<BaseInternalStrategy>(InternalNoOpStrategy())

    val currentStrategy: BaseInternalStrategy
        get() = currentStrategyFlow.value

    val currentStrategyType: InternalOnboardingStrategy
        get() = InternalOnboardingStrategy.getEnumeratedType(currentStrategy)

    /**
     * Scans down from the top for the nearest strategy whose type is prime, looking past non-prime
     * ones pushed above it; an empty stack or no prime gives NONE.
     */
    val currentPrimeStrategyType: InternalOnboardingStrategy
        get() = strategyStack.lastOrNull { InternalOnboardingStrategy.getEnumeratedType(it).isPrimeStrategy() }
            ?.let { InternalOnboardingStrategy.getEnumeratedType(it) } ?: InternalOnboardingStrategy.NONE

    fun hasStrategy() = strategyStack.isNotEmpty()

    fun clearStrategyStack() {
        strategyStack.clear()
    }

    fun beginStrategy(
        strategy: InternalOnboardingStrategy,
        from: InternalOnboardingScreen = InternalOnboardingScreen.NONE,
        popCurrent: Boolean = false,
        deDup: Boolean = false,
    ) {
        Timber.d("Beginning New Internal Strategy: $strategy...")
        val newStrategy = strategy.createStrategyInstance()
        // Removals run after the new instance is created and before it is pushed. For example,
        // stack [X, Y, X] with deDup for X becomes [Y, new X]. popCurrent on an empty stack does
        // nothing.
        if (popCurrent) strategyStack.removeLastOrNull()
        // With deDup, an earlier instance of the same strategy is dropped so back does not return
        // to it.
        if (deDup) strategyStack.removeAll { InternalOnboardingStrategy.getEnumeratedType(it) == strategy }
        strategyStack.add(newStrategy)
        // Published before begin, so currentStrategy already returns the new strategy while it
        // begins.
        currentStrategyFlow.value = newStrategy
        newStrategy.begin(from)
    }

    /**
     * bypassToStrategy defaults to the type active at call time. Here the flow is updated only
     * after begin, so during begin currentStrategy still returns the previous strategy.
     */
    fun beginBypassStrategy(
        strategy: InternalOnboardingStrategy,
        bypassToScreen: InternalOnboardingScreen,
        bypassToStrategy: InternalOnboardingStrategy = currentStrategyType,
        bypassFinishedCallback: MNAction? = null,
    ) {
        val newStrategy = strategy.createStrategyInstance()
        newStrategy.bypassReturnTargetScreen = bypassToScreen
        newStrategy.bypassReturnTargetStrategy = bypassToStrategy
        newStrategy.bypassFinishedHandler = bypassFinishedCallback
        strategyStack.add(newStrategy)
        newStrategy.begin()
        currentStrategyFlow.value = newStrategy
    }

    fun beginBypassStrategyWithCallback(strategy: InternalOnboardingStrategy, bypassFinishedCallback: MNAction) {
        // Passes NONE as both return screen and return strategy, so only the callback describes
        // what follows the bypass.
        beginBypassStrategy(strategy, InternalOnboardingScreen.NONE, InternalOnboardingStrategy.NONE, bypassFinishedCallback)
    }

    /** Shows the onboarding container; strategies begun afterwards show their screens in it. */
    fun beginLaunch() {
        Timber.d("Launching Internal Onboarding Container...")
        strategyStack.clear()
        FragmentNavigator.showFragment(InternalOnboardingContainerFragment())
    }

    fun beginCompletion() {
        beginStrategy(InternalOnboardingStrategy.COMPLETION)
    }

    /** Pops the active strategy and resumes the one below; with none left, onboarding is aborted. */
    fun popCurrentStrategy() {
        popCurrentStrategySilent()
        val previous = strategyStack.lastOrNull()
        if (previous != null) {
            currentStrategyFlow.value = previous
            previous.resume()
        } else {
            // The abort strategy is published and begun but never pushed, so the stack stays
            // empty.
            val abort = InternalAbortStrategy()
            currentStrategyFlow.value = abort
            abort.begin()
        }
    }

    fun popCurrentStrategySilent() {
        // Neither updates currentStrategyFlow nor calls resume; on an empty stack it does nothing.
        strategyStack.removeLastOrNull()
    }
}
