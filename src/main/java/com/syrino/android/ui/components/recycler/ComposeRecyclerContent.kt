package com.syrino.android.ui.components.recycler

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * The content of a [SimpleComposeRecyclerComponent]: the model's loading or error content while
 * it is in that state, otherwise its items, all inside the pull-to-refresh container.
 */
@Composable
fun <T> baseRecyclerContent(component: SimpleComposeRecyclerComponent<T>) {
    val model = component.model
    component.PullToRefreshContainer {
        when (model.listLoadingState) {
            SimpleListLoadingState.Loading -> model.loadingContent?.invoke(this)
            SimpleListLoadingState.Error -> model.errorContent?.invoke(this)
            SimpleListLoadingState.Success -> RecyclerList(component, model.items)
        }
    }
}

/**
 * The content of a [PageableComposeRecyclerComponent]: the loaded items of its pageable model; the
 * next page is fetched once the last loaded item is composed.
 */
@Composable
fun <T> pageableRecyclerContent(component: PageableComposeRecyclerComponent<T>) {
    val pageable = component.model.pageableModel
    val next = pageable.nextPageLoadStrategy
    // Read so the list recomposes when a page load starts or ends.
    val fetching = next?.isFetching ?: false
    val items = pageable.toList()
    component.PullToRefreshContainer {
        RecyclerList(component, items) {
            if (next != null && next.hasMore && !fetching) {
                LaunchedEffect(items.size) { next.fetchMore() }
            }
        }
    }
}

@Composable
private fun <T> BoxScope.RecyclerList(
    component: BaseComposeRecyclerComponent<*, T, *>,
    items: List<T>,
    onLastItem: @Composable () -> Unit = {},
) {
    val model = component.model
    LazyColumn(state = model.listState, modifier = component.scrollableContentModifier) {
        model.header?.invoke(this)
        items(items.size) { index ->
            component.RenderItem(items[index])
            if (index == items.lastIndex) onLastItem()
        }
        model.footer?.invoke(this)
    }
}
