/*
 * Starts drag tracking from a PointerInputScope. setup opens a child coroutine scope and passes
 * the pointer scope, slop and both pager states to ManualDragScope, which runs the tracking loop
 * until that scope is cancelled.
 */
package app.pager.drag

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope

/**
 * Helper to setup manual drag tracking.
 * Used with pointerInput modifier.
 */
internal class ManualDragSetup(
    private val slop: Float,
    private val pagerEnabled: MutableState<Boolean>,
    private val conditionalPagerState: State<Boolean>,
) {
    suspend fun PointerInputScope.setup() {
        coroutineScope {
            ManualDragScope(
                pointerScope = this@setup,
                slop = slop,
                pagerEnabled = pagerEnabled,
                conditionalPagerState = conditionalPagerState,
            ).run { track() }
        }
    }
}
