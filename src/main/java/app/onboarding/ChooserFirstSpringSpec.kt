/*
 * Supplies one soft spring, stiffness 70 against Compose's default 1500, to every onboarding
 * transition segment, since the segment's states are ignored.
 */
package app.onboarding

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

internal val ChooserFirstSpringSpec: @Composable Transition.Segment<OnboardingScreen>.() -> SpringSpec<Float> = {
    spring(stiffness = 70f)
}
