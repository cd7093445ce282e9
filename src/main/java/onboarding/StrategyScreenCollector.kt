/*
 * Collects the screens of one strategy by passing its currentScreen flow to a SmallDialogContent
 * built from the strategy and fragment. It runs inside the job that StrategyFlowCollector cancels
 * when the next strategy arrives.
 */
package onboarding

import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

class StrategyScreenCollector(
    val strategy: BaseInternalStrategy, val fragment: InternalOnboardingContainerFragment
) {

    suspend fun run() {
        val collectorContinuation = SmallDialogContent(strategy, fragment)
        strategy.currentScreen.collect(collectorContinuation)
    }
}
