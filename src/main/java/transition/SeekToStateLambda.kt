/*
 * Jumps a seekable transition straight to a target state. It stops running animations and zeroes
 * the seek fraction and play time. It then makes the target both the current and the target state,
 * resets the animation values and ends the transition.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "INVISIBLE_SETTER")
package transition

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.Transition

class SeekToStateLambda<S>(
    val seekableTransitionState: SeekableTransitionState<S>,
    val targetState: S,
    val transition: Transition<S>
) : suspend () -> Unit {

    override suspend fun invoke() {
        seekableTransitionState.endAllAnimations()
        seekableTransitionState.lastFrameTimeNanos = Long.MIN_VALUE
        seekableTransitionState.fraction = 0.0f
        // Read before the state is overwritten below, because the comparison needs the old current
        // state.
        val currentState = seekableTransitionState.currentState
        // Picks how the animations are reset, depending on whether the target is the current or the previous target state
        val resetAnimationFraction = if (targetState == currentState) {
            -4.0f
        } else if (targetState == seekableTransitionState.targetState) {
            -5.0f
        } else {
            -3.0f
        }
        transition.updateTarget(targetState)
        transition.playTimeNanos = 0L
        seekableTransitionState.targetState = targetState
        seekableTransitionState.fraction = 0.0f
        seekableTransitionState.currentState = targetState
        transition.resetAnimationFraction(resetAnimationFraction)
        // Only a target that differs from both the current and the previous target state waits for
        // a composition after the change.
        if (resetAnimationFraction == -3.0f) {
            seekableTransitionState.waitForCompositionAfterTargetStateChange()
        }
        transition.onTransitionEnd()
    }
}
