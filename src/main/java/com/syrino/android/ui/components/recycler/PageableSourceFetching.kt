package com.syrino.android.ui.components.recycler

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The page loads ComponentAdapter starts on its source: each fetches one page in [scope] through
 * the source's strategy and reports how many items it brought, or the error that stopped it. A load
 * that fetched nothing (no strategy, end reached, or already fetching) reports neither.
 */

/** Empties the source and loads its first page: backwards when it pages backwards, else forwards. */
fun IndexablePageableModel<*>.fetchFirstAndReset(
    scope: CoroutineScope,
    onSuccess: MNConsumer<PaginationResult>,
    onError: MNConsumer<CommandError>,
) {
    clear()
    previousPageLoadStrategy?.clear()
    nextPageLoadStrategy?.clear()
    previousPageLoadStrategy?.let {
        fetchPage(scope, it, ComponentAdapter.PaginationDirection.BACKWARDS, true, onSuccess, onError)
        return
    }
    nextPageLoadStrategy?.let {
        fetchPage(scope, it, ComponentAdapter.PaginationDirection.FORWARD, true, onSuccess, onError)
    }
}

/** Loads the page before the first loaded item. */
fun IndexablePageableModel<*>.fetchAndAppendPrevious(
    scope: CoroutineScope,
    onSuccess: MNConsumer<PaginationResult>,
    onError: MNConsumer<CommandError>,
) {
    previousPageLoadStrategy?.let {
        fetchPage(scope, it, ComponentAdapter.PaginationDirection.BACKWARDS, false, onSuccess, onError)
    }
}

/** Loads the page after the last loaded item. */
fun IndexablePageableModel<*>.fetchAndAppendNext(
    scope: CoroutineScope,
    onSuccess: MNConsumer<PaginationResult>,
    onError: MNConsumer<CommandError>,
) {
    nextPageLoadStrategy?.let {
        fetchPage(scope, it, ComponentAdapter.PaginationDirection.FORWARD, false, onSuccess, onError)
    }
}

private fun fetchPage(
    scope: CoroutineScope,
    strategy: PageLoadStrategy,
    direction: ComponentAdapter.PaginationDirection,
    isRefresh: Boolean,
    onSuccess: MNConsumer<PaginationResult>,
    onError: MNConsumer<CommandError>,
) {
    scope.launch {
        when (val result = strategy.fetchMore()) {
            is PageLoadResult.Success -> onSuccess.accept(PaginationResult(isRefresh, direction, result.count))
            is PageLoadResult.Error -> onError.accept(result.error)
            PageLoadResult.NoOp -> Unit
        }
    }
}
