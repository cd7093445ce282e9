package com.syrino.android.ui.components.recycler

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.toMutableStateList

/**
 * A model for the simple Compose recycler component, holding its items, its loading state
 * and the content shown while loading or on error.
 */
@Stable
class SimpleComposeRecyclerModel<T> : BaseComposeRecyclerModel<T, SimpleComposeRecyclerModel<T>>() {
    /**
     * The loading state of the item loader.
     *
     * @see [setError]
     * @see [setLoading]
     * @see [setSuccess]
     */
    var listLoadingState: SimpleListLoadingState = SimpleListLoadingState.Success
        /**
         * Only setError, setLoading and setSuccess change the state, so the scroll checks follow
         * those calls.
         */
        private set
    /**
     * Content items of the of the recycler.
     */
    val items = mutableListOf<T>().toMutableStateList()
    /**
     * A function component to handle error with error content.
     *
     * @param boxScope is a [BoxScope]
     */
    var errorContent: (@Composable BoxScope.() -> Unit)? = {}
    /**
     * A function component shown while loading.
     *
     * @param boxScope is a [BoxScope]
     */
    var loadingContent: (@Composable BoxScope.() -> Unit)? = {}

    /**
     * Adds an item to the list.
     */
    fun addItem(item: T) {
        // items is a Compose state list, so each change is seen by composables that read it.
        items.add(item)
    }

    /**
     * Adds a list of items to the list.
     */
    fun addItems(newItems: List<T>) {
        // Appends in order and keeps duplicates; an empty list changes nothing.
        items.addAll(newItems)
    }

    /**
     * Can scroll down or not. It is only [canScrollDown] while loading not in progress and
     * there is no error either depending on [listLoadingState].
     */
    override fun canScrollDown(): Boolean {
        // While Loading or Error, scrolling down is always refused; only Success defers to the
        // base rule.
        return when (listLoadingState) {
            SimpleListLoadingState.Loading, SimpleListLoadingState.Error -> false
            SimpleListLoadingState.Success -> super.canScrollDown()
        }
    }

    /**
     * Can scroll up or not. It is only [canScrollUp] while loading not in progress and
     * there is no error either depending on [listLoadingState].
     */
    override fun canScrollUp(): Boolean {
        // Same gate as canScrollDown: Loading or Error always blocks scrolling up.
        return when (listLoadingState) {
            SimpleListLoadingState.Loading, SimpleListLoadingState.Error -> false
            SimpleListLoadingState.Success -> super.canScrollUp()
        }
    }

    /**
     * Clear the item list.
     */
    fun clearItems() {
        items.clear()
    }

    /**
     * Removes an item to the list.
     */
    fun removeItem(item: T) {
        // Drops only the first equal element; an absent item is a no-op.
        items.remove(item)
    }

    /**
     * Removes a list of items to the list.
     */
    fun removeItems(itemsToRemove: List<T>) {
        // Drops every occurrence of each listed item, not just the first.
        items.removeAll(itemsToRemove)
    }

    /**
     * Sets the loading state [SimpleListLoadingState.Error].
     */
    fun setError() {
        listLoadingState = SimpleListLoadingState.Error
    }

    /**
     * Sets the loading state [SimpleListLoadingState.Loading].
     */
    fun setLoading() {
        listLoadingState = SimpleListLoadingState.Loading
    }

    /**
     * Sets the loading state [SimpleListLoadingState.Success].
     */
    fun setSuccess() {
        listLoadingState = SimpleListLoadingState.Success
    }
}
