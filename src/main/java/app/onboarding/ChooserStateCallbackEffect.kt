package app.onboarding

import androidx.compose.animation.core.Transition

/**
 * Call the onChooserReached callback when the transition's current state is Chooser.
 */
internal fun ChooserStateCallbackEffect(
    transition: Transition<OnboardingScreen>,
    onChooserReached: () -> Unit
) {
    // Checks currentState, not targetState, so the callback runs only once the transition has
    // settled on Chooser.
    if (transition.currentState == OnboardingScreen.Chooser) {
        // Fires on each call while in Chooser, not just once.
        onChooserReached.invoke()
    }
}
