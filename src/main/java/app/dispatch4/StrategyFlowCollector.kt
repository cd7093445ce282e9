/*
 * Restarts screen collection whenever a new onboarding strategy is emitted. Any job left from the
 * previous strategy is cancelled first. Then a coroutine in the fragment's lifecycleScope collects
 * the new strategy's currentScreen into a PostCallback. Only one job is kept in onboardingJob, so
 * an old strategy's screen flow stops being collected once a new strategy arrives.
 */
package app.dispatch4

import androidx.lifecycle.lifecycleScope

import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class StrategyFlowCollector(
    val fragment: ExternalOnboardingContainerFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val baseExternalStrategy = value as BaseExternalStrategy
        if (this.fragment.onboardingJob != null) {
            this.fragment.onboardingJob?.cancel()
        }
        // Launching in lifecycleScope ties the collection to the fragment's lifecycle, so it is
        // cancelled along with that scope even if no newer strategy arrives.
        this.fragment.onboardingJob = this.fragment.lifecycleScope.launch {
            baseExternalStrategy.currentScreen.collect(
                PostCallback(
                    baseExternalStrategy,
                    fragment
                )
            )
        }
    }
}
