/*
 * Supplies the same soft spring as ChooserFirstSpringSpec, stiffness 70, to every onboarding
 * transition segment, whatever the segment's states are.
 */
package app.onboarding

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

internal val ChooserSecondSpringSpec: @Composable Transition.Segment<OnboardingScreen>.() -> SpringSpec<Float> = {
    spring(stiffness = 70f)
}
