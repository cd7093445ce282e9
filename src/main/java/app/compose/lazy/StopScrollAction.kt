package app.compose.lazy

import androidx.compose.foundation.gestures.stopScroll
import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.CoroutineScope

/**
 * An action that stops the scrolling of the grid.
 */
class StopScrollAction(private val state: LazyGridState) {
    /**
     * Stops any current scroll animation.
     */
    suspend operator fun CoroutineScope.invoke() = state.stopScroll()
}
