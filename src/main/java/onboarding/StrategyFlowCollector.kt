/*
 * Receives each new strategy and restarts screen collection for it in a coroutine bound to the
 * container fragment's view lifecycle. The running job is kept in fragment.strategyJob so that the
 * next emission can cancel it.
 */
package onboarding

import androidx.lifecycle.lifecycleScope
import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class StrategyFlowCollector(
    val fragment: InternalOnboardingContainerFragment
) : FlowCollector<BaseInternalStrategy> {

    override suspend fun emit(value: BaseInternalStrategy) {
        val strategy: BaseInternalStrategy = value
        val fragment: InternalOnboardingContainerFragment = this.fragment
        // Stop collecting the screens of the previous strategy before following the new one
        val job: Job? = fragment.strategyJob
        if (job != null) {
            job.cancel()
        }
        // launch returns at once, so emit does not wait for the screens and the strategy flow can
        // keep emitting.
        fragment.strategyJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
            StrategyScreenCollector(strategy, fragment).run()
        }
    }
}
