/*
 * Completes a refresh on a pageable model and its LegacyComponentAdapter. It clears the model,
 * runs the supplied action, then offers a PaginationResult to the adapter's success handler, and
 * finally resets the fetching and refreshing flags. Unlike PaginationResultConsumer, the
 * PaginationResult here is built with true as its first argument.
 */
package app.recycler.pagination

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult

import java.io.Serializable

// kind 0 completes a backwards refresh; any other kind completes a forward one
class PageLoadSuccessConsumer(
    val model: LegacyIndexablePageableModel<*>,
    val action: MNAction,
    val adapter: LegacyComponentAdapter<*>,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        // The result must be an Int; it is passed unchanged as the PaginationResult's third
        // argument.
        val result = result as Int

        when {
            kind != 0 -> {
                // The model is cleared before the action runs, so the action always starts from an
                // empty model.
                model.clear()
                MNCallback.safeInvoke(action)

                val paginationResult = PaginationResult(
                    true,
                    ComponentAdapter.PaginationDirection.FORWARD,
                    result
                )
                // A handler returning true has handled the update itself. If it returns false, or
                // if the handler is null so the safe call yields null, the comparison with true
                // fails and a full notifyDataSetChanged follows.
                if (adapter.postFetchSuccessHandler?.accept(paginationResult) != true) {
                    adapter.notifyDataSetChanged()
                }
                adapter.isFetchingNext = false
                adapter.isRefreshing = false
            }

            else -> {
                model.clear()
                MNCallback.safeInvoke(action)
                // Only the backwards branch calls onRefreshComplete, after the action and before
                // the adapter is notified.
                model.onRefreshComplete()

                val paginationResult = PaginationResult(
                    true,
                    ComponentAdapter.PaginationDirection.BACKWARDS,
                    result
                )
                if (adapter.postFetchSuccessHandler?.accept(paginationResult) != true) {
                    adapter.notifyDataSetChanged()
                }
                adapter.isFetchingPrevious = false
                adapter.isRefreshing = false
            }
        }
    }
}
