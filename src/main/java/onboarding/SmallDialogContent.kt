package onboarding

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of one internal onboarding strategy's screens (StrategyScreenCollector): each screen is
 * shown in the container with its transition; the empty NONE state a strategy starts with shows
 * nothing.
 */
class SmallDialogContent(
    val strategy: BaseInternalStrategy,
    val fragment: InternalOnboardingContainerFragment
) : FlowCollector<BaseInternalStrategy.ScreenState> {
    override suspend fun emit(value: BaseInternalStrategy.ScreenState) {
        if (value.screen != InternalOnboardingScreen.NONE) {
            fragment.setCurrentFragment(value.screen, value.transition)
        }
    }
}
