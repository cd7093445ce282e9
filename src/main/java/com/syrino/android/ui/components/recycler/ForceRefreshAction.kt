/*
 * Runs a force refresh: the source is cleared, one page is fetched through the previous-page
 * strategy if present, else through the next-page one, and the whole list is redrawn.
 * isForceRefreshing is set around the fetch so the forward and backward page loads return early
 * until it is cleared.
 */
package com.syrino.android.ui.components.recycler

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import timber.log.Timber

/**
 * Clears the source and refreshes it from its previous page strategy, or else from its next
 * page strategy. Skips the refresh and runs [doneAction] if a force refresh is already in progress.
 */
suspend fun ComponentAdapter<*>.ForceRefreshAction(
    doneAction: MNAction,
    failureHandler: MNConsumer<Throwable?>
) {
    // A refresh started while another runs still calls doneAction, but leaves the running fetch
    // alone.
    if (isForceRefreshing) {
        Timber.d("Skipped refresh because we already in the middle of a fetch.isForceRefreshing: $isForceRefreshing")
        doneAction.run()
        return
    } else {
        Timber.d("Starting force refresh")
    }

    val source: IndexablePageableModel<*> = source
    // The source is cleared before the strategies are checked, so with neither strategy it stays
    // empty and doneAction is never run.
    source.clear()

    source.previousPageLoadStrategy?.let {
        // Set before the suspending fetch so page loads started during it return early until it is
        // reset.
        isForceRefreshing = true
        val loadResult = it.fetchMore()
        // NoOp clears the flag, runs doneAction and returns without any notify.
        if (loadResult == PageLoadResult.NoOp) {
            isForceRefreshing = false
            doneAction.run()
            return
        }

        // On Error both handlers receive the error, but doneAction is not run.
        if (loadResult is PageLoadResult.Error) {
            errorHandler?.accept(loadResult.error)
            failureHandler.accept(loadResult.error)
            isForceRefreshing = false
        } else if (loadResult is PageLoadResult.Success) {
            val paginationResult = PaginationResult(
                isForceRefreshing = true,
                paginationDirection = ComponentAdapter.PaginationDirection.BACKWARDS,
                itemsAffectedCount = loadResult.count
            )
            doneAction.run()
            source.onRefreshComplete()
            // A post-fetch handler that returns true replaces the full redraw; any other result,
            // or having no handler, calls notifyDataSetChanged.
            postFetchSuccessHandler
                ?.let { callback ->
                    if (callback.accept(paginationResult) != true) {
                        notifyDataSetChanged()
                    }
                }
                ?: notifyDataSetChanged()
            isForceRefreshing = false
        }
        // Returning here keeps the next-page strategy unused whenever a previous-page strategy
        // exists.
        return
    }

    source.nextPageLoadStrategy?.let {
        isForceRefreshing = true
        val loadResult = it.fetchMore()
        if (loadResult == PageLoadResult.NoOp) {
            isForceRefreshing = false
            doneAction.run()
            return
        }

        if (loadResult is PageLoadResult.Error) {
            errorHandler?.accept(loadResult.error)
            failureHandler.accept(loadResult.error)
            isForceRefreshing = false
        } else if (loadResult is PageLoadResult.Success) {
            val paginationResult = PaginationResult(
                isForceRefreshing = true,
                paginationDirection = ComponentAdapter.PaginationDirection.FORWARD,
                itemsAffectedCount = loadResult.count
            )
            doneAction.run()
            source.onRefreshComplete()
            postFetchSuccessHandler
                ?.let { callback ->
                    if (callback.accept(paginationResult) != true) {
                        notifyDataSetChanged()
                    }
                }
                ?: notifyDataSetChanged()
            isForceRefreshing = false
        }
    }
}
