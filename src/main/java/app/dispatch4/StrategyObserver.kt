/*
 * Suspends while collecting the navigator's current-strategy flow, handing each value to a
 * StrategyFlowCollector for the given fragment.
 */
package app.dispatch4

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment

suspend fun StrategyObserver(fragment: ExternalOnboardingContainerFragment) {
    ExternalOnboarding.navigator.getCurrentStrategyFlow().collect(StrategyFlowCollector(fragment))
}
