/*
 * Loads one page backwards through the source's previous-page strategy and reports the added rows
 * to the adapter, doing nothing while a force refresh runs.
 */
package com.syrino.android.ui.components.recycler

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.extensions.visible

/**
 * Shows the spinner unless a force refresh is in progress, then loads the previous page
 * of the source.
 */
suspend fun ComponentAdapter<*>.BackwardPageLoadAction() {
    spinner.itemView.visible(!isForceRefreshing)

    if (isForceRefreshing) return

    // A missing strategy, an Error or a NoOp all exit early, so notifyItemsAdded only runs with a
    // Success count.
    val itemCount = source.previousPageLoadStrategy?.let {
        when (val loadResult = it.fetchMore()) {
            is PageLoadResult.Success -> loadResult.count
            is PageLoadResult.Error -> {
                errorHandler?.accept(loadResult.error)
                return
            }
            PageLoadResult.NoOp -> return
        }
    } ?: return

    notifyItemsAdded(
        PaginationResult(
            isForceRefreshing = false,
            paginationDirection = ComponentAdapter.PaginationDirection.BACKWARDS,
            itemsAffectedCount = itemCount
        )
    )
}
