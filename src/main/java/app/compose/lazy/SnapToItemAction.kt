// snapToItemIndexInternal is internal to the foundation module.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose.lazy

import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.grid.LazyGridState

/**
 * The action to snap to an item.
 */
class SnapToItemAction(
    private val state: LazyGridState,
    private val index: Int,
    private val scrollOffset: Int
) {
    /**
     * Snaps to a particular offset within an item matching the given index.
     */
    suspend operator fun ScrollScope.invoke() {
        // The true flag is passed straight through to the internal call, and this only runs inside
        // a ScrollScope, so it takes part in the state's scroll mutex.
        state.snapToItemIndexInternal(index, scrollOffset, true)
    }
}
