@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.lambdas

import androidx.compose.foundation.gestures.AnchoredDragScope
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.animateTo

/**
 * Anchored drag block: animates [state] towards [target] within [anchors],
 * starting from the state's last drag velocity.
 */
suspend fun <T> AnchoredDragScope.AnchoredSettleLambda(
    anchors: DraggableAnchors<T>,
    target: T,
    state: AnchoredDraggableState<T>
): Unit {
    // Settling starts from the last recorded drag velocity, so a fling keeps its momentum instead
    // of starting at rest.
    state.animateTo(state.lastVelocity, this, anchors, target)
}
