/*
 * Decides for each touch gesture whether a pager may respond. It follows one pointer from its
 * first down until the pointer lifts or disappears. When the pointer's total movement passes the
 * slop on either axis, the axis is locked for the rest of the gesture. Mostly vertical movement
 * turns pagerEnabled off, and any other movement copies conditionalPagerState into pagerEnabled.
 * While the lock is horizontal and the pager is enabled, each change is consumed. After every
 * gesture, whether it ends, times out or is interrupted, endDrag sets pagerEnabled back to
 * conditionalPagerState.
 */
package app.pager.drag

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import com.syrino.android.presenters.utils.LogSubsystem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.math.abs

/**
 * Tracks pointer events manually for drag gesture detection.
 */
internal class ManualDragTracker(
    private val scope: CoroutineScope,
    private val slop: Float,
    private val pagerEnabled: MutableState<Boolean>,
    private val conditionalPagerState: State<Boolean>,
) {
    /**
     * Per-gesture state, reset at each first down so that nothing carries over from the previous
     * gesture.
     */
    private var direction: DragDirection? = null
    private var velocityTracker = VelocityTracker()
    private var directionLocked = false
    private var totalOffset = Offset.Zero

    suspend fun AwaitPointerEventScope.track() {
        // Each pass of this loop handles one gesture. The loop repeats until the coroutine scope
        // is cancelled.
        while (scope.isActive) {
            // requireUnconsumed = false lets a down that another handler already consumed still
            // start tracking.
            val down = awaitFirstDown(requireUnconsumed = false)
            LogSubsystem.MAIN_SCREEN_SCROLL.log("ManualPointer :: Initial down id: ${down.id}")
            velocityTracker = VelocityTracker()
            direction = null
            directionLocked = false
            totalOffset = Offset.Zero
            val pointerId = down.id

            try {
                var pointerAlive = true
                while (pointerAlive) {
                    val event = awaitPointerEvent()
                    // Only the pointer from the first down is followed, and changes from other
                    // fingers are ignored.
                    val change = event.changes.firstOrNull { it.id == pointerId }

                    // A missing change means the tracked pointer is no longer reported, so the
                    // gesture ends here.
                    if (change == null) {
                        pointerAlive = false
                        LogSubsystem.MAIN_SCREEN_SCROLL.log("ManualPointer :: Pointer $pointerId removed")
                        break
                    }

                    if (change.pressed) {
                        val delta = change.positionChange()
                        totalOffset += delta
                        velocityTracker.addPosition(change.uptimeMillis, change.position)
                        LogSubsystem.MAIN_SCREEN_SCROLL.log("ManualPointer :: Drag delta: $delta, Total: $totalOffset")

                        if (!directionLocked) {
                            val isDragAxisX = abs(totalOffset.x) > slop
                            val isDragAxisY = abs(totalOffset.y) > slop
                            LogSubsystem.MAIN_SCREEN_SCROLL.log("ManualPointer :: Checking direction (x=${abs(totalOffset.x)}, y=${abs(totalOffset.y)}, slop=$slop)")

                            if (isDragAxisX || isDragAxisY) {
                                // Vertical wins only when y is more than 1.5 times x. With slop 8,
                                // a total of (10, 14) locks Horizontal because 14 < 15, while (10,
                                // 16) locks Vertical.
                                if (abs(totalOffset.y) > abs(totalOffset.x) * 1.5f) {
                                    direction = DragDirection.Vertical
                                    directionLocked = true
                                    if (pagerEnabled.value) {
                                        pagerEnabled.value = false
                                        LogSubsystem.MAIN_SCREEN_SCROLL.log("ManualPointer :: Direction Locked -> Vertical. Pager DISABLED.")
                                    }
                                } else {
                                    direction = DragDirection.Horizontal
                                    directionLocked = true
                                    val newState = conditionalPagerState.value
                                    // pagerEnabled is written only when its value actually differs
                                    // from conditionalPagerState.
                                    if (pagerEnabled.value != newState) {
                                        pagerEnabled.value = newState
                                    }
                                    LogSubsystem.MAIN_SCREEN_SCROLL.log("ManualPointer :: Direction Locked -> Horizontal. Pager ENABLED: ${pagerEnabled.value}")
                                }
                            }
                        }
                    }

                    // This check also runs for the release event, so the last change of a
                    // horizontal drag is consumed as well.
                    if (directionLocked && direction == DragDirection.Horizontal && pagerEnabled.value) {
                        LogSubsystem.MAIN_SCREEN_SCROLL.log("ManualPointer :: Horizontal drag & Pager Enabled - Consuming change.")
                        change.consume()
                    } else if (directionLocked) {
                        LogSubsystem.MAIN_SCREEN_SCROLL.log("ManualPointer :: Vertical drag or Pager Disabled - Letting change pass.")
                    }

                    // The release is checked only after the consume decision, so the up change
                    // goes through that decision too.
                    if (!change.pressed) {
                        LogSubsystem.MAIN_SCREEN_SCROLL.log("ManualPointer :: Pointer $pointerId up")
                        pointerAlive = false
                    }
                }
            } catch (e: PointerEventTimeoutCancellationException) {
                LogSubsystem.MAIN_SCREEN_SCROLL.log("ManualPointer :: Gesture cancelled (timeout/etc)")
            } finally {
                // finally also runs when the coroutine is cancelled, so pagerEnabled is restored
                // even when the gesture is interrupted.
                endDrag()
            }
        }
    }

    /**
     * Copies conditionalPagerState into pagerEnabled when the two differ. For example, if a
     * vertical lock set pagerEnabled to false while conditionalPagerState is true, it goes back to
     * true.
     */
    private fun endDrag() {
        val finalState = pagerEnabled.value
        val correctState = conditionalPagerState.value
        if (finalState != correctState) {
            pagerEnabled.value = correctState
            LogSubsystem.MAIN_SCREEN_SCROLL.log("ManualPointer :: Drag End/Cancel. Final state: $finalState -> Resetting to $correctState")
        } else {
            LogSubsystem.MAIN_SCREEN_SCROLL.log("ManualPointer :: Drag End/Cancel. State already correct: $correctState")
        }
    }
}
