/*
 * Follows the onboarding navigator's strategies: run suspends while collecting currentStrategyFlow
 * and hands every emitted strategy to one StrategyFlowCollector tied to the given container
 * fragment.
 */
package onboarding

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment

class NavigatorStrategyCollector(
    fragment: InternalOnboardingContainerFragment
) {
    val fragment: InternalOnboardingContainerFragment

    init {
        this.fragment = fragment
    }

    suspend fun run() {
        InternalOnboarding.navigator.currentStrategyFlow.collect(
            StrategyFlowCollector(fragment)
        )
    }
}
