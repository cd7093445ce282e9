package app.pager.drag

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

/**
 * Pointer input handler that manually tracks drag gestures.
 * Tracks pointer events until completion and manages pager state.
 */
internal class ManualDragScope(
    private val pointerScope: PointerInputScope,
    private val slop: Float,
    private val pagerEnabled: MutableState<Boolean>,
    private val conditionalPagerState: State<Boolean>,
) {
    /**
     * The receiver CoroutineScope is handed to the tracker, so its loop stops when that scope is
     * no longer active.
     */
    suspend fun CoroutineScope.track() {
        pointerScope.awaitPointerEventScope {
            // A single tracker lives for the whole pointer-event scope and handles every gesture
            // in turn inside its own loop.
            ManualDragTracker(this@track, slop, pagerEnabled, conditionalPagerState).run { track() }
        }
    }
}
