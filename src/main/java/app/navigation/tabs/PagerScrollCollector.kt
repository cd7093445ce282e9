package app.navigation.tabs

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.drop

/**
 * Observes page changes of [pagerState] and forwards them to [onPageChange],
 * skipping the initial value.
 */
class PagerScrollCollector(
    private val pagerState: PagerState,
    private val onPageChange: (Int) -> Unit
) {
    suspend fun observe() {
        // The flow emits only when currentPage actually changes, not on every scroll frame.
        snapshotFlow {
            pagerState.currentPage
        }
            .drop(1)
            .collect { onPageChange(it) }
    }
}
