package com.syrino.android.ui.components.recycler

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.ui.components.todo.base.BaseComponentModel

@Stable
abstract class BaseComposeRecyclerModel<T, M: BaseComposeRecyclerModel<T, M>> : BaseComponentModel<M>() {
    /**
     * Optional items placed before and after the bound list items in the lazy list.
     */
    var header: (LazyListScope.() -> Unit)? = null
    var footer: (LazyListScope.() -> Unit)? = null

    /** Enables the generation of a pullToRefresh indicator. */
    var enablePullToRefresh = false

    /** Items are rendered using composable functions bound to [T]'s class in this list. */
    val componentBinders = ComposeComponentBinderGroup<T>()

    /** The state object for the lazylist*/
    val listState = LazyListState()

    /** Override this to handle pull to refresh events. */
    var onPullToRefresh: () -> Unit = {}

    /**
     * Both read the shared list state, so they reflect the current scroll position.
     */
    open fun canScrollDown(): Boolean = listState.canScrollForward
    open fun canScrollUp(): Boolean = listState.canScrollBackward

    /**
     * Compose state, so changing it recomposes the pull-to-refresh container.
     */
    var isRefreshing by mutableStateOf(false)
}
