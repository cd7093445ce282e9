/*
 * Wraps an indexable pageable model for a Compose recycler and runs a guarded pull-to-refresh. A
 * shared isRefreshing flag turns away overlapping calls and is cleared in finally. The chosen
 * strategy's fetch runs on the IO dispatcher, and its result goes to the success or error
 * callback.
 */
package com.syrino.android.ui.components.recycler

import androidx.compose.runtime.Stable
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageableModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Stable
class PageableComposeRecyclerModel<T>(
    val pageableModel: IndexablePageableModel<T>
) : BaseComposeRecyclerModel<T, PageableComposeRecyclerModel<T>>() {

    /**
     * Reads strategies from the pageableModel argument, not the constructor property of the same
     * name.
     */
    suspend fun performPullToRefresh(
        pageableModel: PageableModel,
        onSuccess: () -> Unit = {},
        onError: (CommandError) -> Unit = {},
    ) {
        // A call made while another is in flight returns at once and fires neither callback.
        if(isRefreshing) return

        isRefreshing = true
        try {

        // Prefer the previous page strategy, falling back to the next one
        val strategy = pageableModel.previousPageLoadStrategy ?: pageableModel.nextPageLoadStrategy

        // A missing strategy gives a null result, which falls to else, so neither callback runs.
        when(
            val result = withContext(Dispatchers.IO) {
                strategy?.fetch?.invoke()
            }
        ) {
            is PageLoadResult.Success -> onSuccess()
            is PageLoadResult.Error -> onError(result.error)
            else -> Unit
        }

        } finally {
        // Cleared whether the load returns or throws, so later refreshes can run.
        isRefreshing = false
        }
    }
}
