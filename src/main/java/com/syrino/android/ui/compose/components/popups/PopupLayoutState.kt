/*
 * Holds a popup's visibility transition and confetti flag as Compose state, with suspend show and
 * dismiss calls that set the transition target and then wait for the visibility animation to
 * settle.
 */
package com.syrino.android.ui.compose.components.popups

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.takeWhile

@Stable
class PopupLayoutState(
    isVisible: Boolean = false,
    showConfetti: Boolean = false,
    val enableOnBackDismissal: Boolean = true,
    val enableBackdropDismissal: Boolean = true,
) {
    // Tracks the popup's visibility transition, used when showing and dismissing it.
    val visibilityTransition = MutableTransitionState(isVisible)
    /**
     * Snapshot state, so reading shouldShowConfetti during composition recomposes when it changes.
     */
    private val showConfettiState = mutableStateOf(showConfetti)
    var shouldShowConfetti: Boolean
        get() = showConfettiState.value
        set(value) = run { showConfettiState.value = value }

    suspend fun dismiss() {
        visibilityTransition.targetState = false
        // Waits until currentState and targetState are both false, so a show() arriving mid-exit
        // keeps this suspended; currentState only advances while a composed transition consumes
        // this state.
        snapshotFlow {
            visibilityTransition.currentState || visibilityTransition.targetState
        }
            .takeWhile { it }
            .collect()
    }

    suspend fun dismiss(onDismissed: () -> Unit) {
        dismiss()
        onDismissed()
    }

    /** Same as dismiss(): callers of the popup say hide. */
    suspend fun hide() = dismiss()

    suspend fun show() {
        visibilityTransition.targetState = true
        snapshotFlow {
            // Mirror of dismiss(): resumes once the enter animation has finished and the target is
            // still visible.
            visibilityTransition.currentState && visibilityTransition.targetState
        }
            .takeWhile { !it }
            .collect()
    }

    suspend fun show(onShown: () -> Unit) {
        show()
        onShown()
    }
}
