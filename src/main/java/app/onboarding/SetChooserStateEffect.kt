/*
 * Writes Chooser into the given state so that anything reading it recomposes.
 */
package app.onboarding

import androidx.compose.runtime.MutableState

/**
 * Reset to Chooser state.
 */
internal fun SetChooserStateEffect(
    chooserState: MutableState<OnboardingScreen>
) {
    chooserState.value = OnboardingScreen.Chooser
}
