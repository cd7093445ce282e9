package app.dispatch4

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the screens of one onboarding strategy and shows each in the container with its
 * transition; the empty NONE state that a strategy starts with shows nothing.
 */
class PostCallback(
    val strategy: BaseExternalStrategy,
    val fragment: ExternalOnboardingContainerFragment
) : FlowCollector<BaseExternalStrategy.ScreenState> {
    override suspend fun emit(value: BaseExternalStrategy.ScreenState) {
        if (value.screen != ExternalOnboardingScreen.NONE) {
            fragment.setCurrentFragment(value.screen, value.transition)
        }
    }
}
