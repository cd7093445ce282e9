/*
 * Finishes an incremental page fetch on a LegacyComponentAdapter, with kind choosing both
 * direction and outcome. Kind 0 is a backwards success, 1 a backwards failure, 2 a forward success
 * and any other value a forward failure. Successes build a PaginationResult with false as its
 * first argument, and failures go only to the adapter's error handler. Only the matching
 * direction's fetching flag is reset; isRefreshing is never touched here.
 */
package app.recycler.pagination

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult

import java.io.Serializable

// kinds 0 and 1 finish a backwards page load, the others a forward one
class PaginationResultConsumer(
    val adapter: LegacyComponentAdapter<*>,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        when (kind) {
            0 -> {
                // The expected type depends on kind: Int for 0 and 2, CommandError for 1 and the
                // rest. A mismatch throws ClassCastException before any handler runs.
                val result = result as Int
                val paginationResult = PaginationResult(
                    false,
                    ComponentAdapter.PaginationDirection.BACKWARDS,
                    result
                )
                // With a null handler the safe call gives null, and with a declining handler it
                // gives false. Neither equals true, so both cases fall back to
                // notifyDataSetChanged.
                if (adapter.postFetchSuccessHandler?.accept(paginationResult) != true) {
                    adapter.notifyDataSetChanged()
                }
                // Cleared last, after the handler and any notify call have finished.
                adapter.isFetchingPrevious = false
            }

            1 -> {
                val result = result as CommandError
                // No notifyDataSetChanged on failure; only the error handler is told.
                MNCallback.safeInvoke(adapter.postFetchErrorHandler, result)
                adapter.isFetchingPrevious = false
            }

            2 -> {
                val result = result as Int
                val paginationResult = PaginationResult(
                    false,
                    ComponentAdapter.PaginationDirection.FORWARD,
                    result
                )
                if (adapter.postFetchSuccessHandler?.accept(paginationResult) != true) {
                    adapter.notifyDataSetChanged()
                }
                adapter.isFetchingNext = false
            }

            else -> {
                val result = result as CommandError
                MNCallback.safeInvoke(adapter.postFetchErrorHandler, result)
                adapter.isFetchingNext = false
            }
        }
    }
}
