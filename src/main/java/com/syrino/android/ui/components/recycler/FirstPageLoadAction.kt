/*
 * Loads the first page, preferring the previous-page strategy; when that strategy exists the
 * next-page strategy is never tried, even if the fetch errors or does nothing.
 */
package com.syrino.android.ui.components.recycler

import com.syrino.android.data.contracts.PageLoadResult

/**
 * Loads the first page of the source from its previous page strategy, or else from its
 * next page strategy.
 */
suspend fun ComponentAdapter<*>.FirstPageLoadAction() {
    source.previousPageLoadStrategy?.let {
        when (val loadResult = it.fetchMore()) {
            is PageLoadResult.Success -> notifyItemsAdded(
                PaginationResult(
                    isForceRefreshing = false,
                    paginationDirection = ComponentAdapter.PaginationDirection.BACKWARDS,
                    itemsAffectedCount = loadResult.count
                )
            )
            is PageLoadResult.Error -> errorHandler?.accept(loadResult.error)
            PageLoadResult.NoOp -> {}
        }
        // Returning here means a source with both strategies fetches only backwards on its first
        // load.
        return
    }

    // Reached only when the source has no previous-page strategy; with neither strategy nothing is
    // loaded or reported.
    source.nextPageLoadStrategy?.let {
        when (val loadResult = it.fetchMore()) {
            is PageLoadResult.Success -> notifyItemsAdded(
                PaginationResult(
                    isForceRefreshing = false,
                    paginationDirection = ComponentAdapter.PaginationDirection.FORWARD,
                    itemsAffectedCount = loadResult.count
                )
            )
            is PageLoadResult.Error -> errorHandler?.accept(loadResult.error)
            PageLoadResult.NoOp -> {}
        }
    }
}
