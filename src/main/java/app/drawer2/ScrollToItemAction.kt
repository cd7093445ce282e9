/*
 * Scrolls the list to a stored index with animation, in the given scope, and does nothing when
 * that index is null.
 */
package app.drawer2

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollToItemAction(
    private val itemIndex: Int?,
    private val scope: CoroutineScope,
    private val listState: LazyListState
) : () -> Unit {

    override fun invoke() {
        itemIndex?.let { scope.launch { listState.animateScrollToItem(it) } }
    }
}
