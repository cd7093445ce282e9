package com.syrino.android.ui.components.drilldownselection

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.ui.components.search.SearchModel

/**
 * State of a DrilldownSelectionComponent: the search field, the pages of items, and the items
 * picked so far. With single selection a pick replaces the previous one; with multiple selection
 * a pick toggles the item, up to maxSelectionCount (negative means no limit).
 */
class DrilldownSelectionModel<T>(
    val searchModel: SearchModel = SearchModel(),
    val pageableModel: IndexablePageableModel<T>,
    val canMultiSelect: Boolean = false,
    val maxSelectionCount: MutableState<Int> = mutableStateOf(-1),
    private val onSearch: ((String) -> Unit)? = null,
    private val onSelectionChanged: ((List<T>) -> Unit)? = null,
    /** Whether a typed-in query that matches no loaded item is offered as a custom entry. */
    val allowCustomItems: MutableState<Boolean> = mutableStateOf(false),
    /** Items known before any page loads; the list shows them before the pageable model's items. */
    val items: List<DrilldownRendererData.RegularItem<T>> = emptyList(),
    /** Whether items are being loaded (the list then shows a spinner). */
    val isLoading: MutableState<Boolean> = mutableStateOf(false),
)
{
    /** The form with preloaded [items]: a [maxResponses] of 1 means single selection. */
    @JvmOverloads constructor(
        searchModel: SearchModel = SearchModel(),
        maxResponses: MutableIntState = mutableIntStateOf(1),
        allowAdHoc: MutableState<Boolean> = mutableStateOf(false),
        items: List<DrilldownRendererData.RegularItem<T>> = emptyList(),
        isLoading: MutableState<Boolean> = mutableStateOf(false),
        pageable: IndexablePageableModel<T>,
    ) : this(searchModel, pageable, maxResponses.intValue != 1, maxResponses, allowCustomItems = allowAdHoc, items = items, isLoading = isLoading)

    val selectedItems = mutableStateListOf<T>()

    /** Whether the list shows only the selected items. */
    val showingSelectedItems = mutableStateOf(false)

    /** The trail of levels drilled into, the current level last (shown by DrilldownBreadcrumbs). */
    val breadcrumbsState = mutableStateListOf<DrilldownBreadcrumb>()

    /** Goes back up to [level]: the breadcrumbs below it are dropped. */
    fun setCurrentLevel(level: Int)
    {
        while (breadcrumbsState.isNotEmpty() && breadcrumbsState.last().level > level) breadcrumbsState.removeAt(breadcrumbsState.lastIndex)
    }

    /** Clears the selection (the reset button of the selected-items bar). */
    fun onResetSelectedItemsClicked()
    {
        selectedItems.clear()
        showingSelectedItems.value = false
        onSelectionChanged?.invoke(selectedItems.toList())
    }

    fun onSearchQueryChanged(query: String)
    {
        // A searchable list loads its pages again for the query typed.
        (pageableModel as? SearcheableIndexablePageableModel<T>)?.apply { searchTerm = query; clear() }
        onSearch?.invoke(query)
    }

    fun onItemSelectedChanged(item: DrilldownRendererData<T>)
    {
        if (item !is DrilldownRendererData.RegularItem) return
        val value = item.value
        when
        {
            selectedItems.contains(value) -> selectedItems.remove(value)
            !canMultiSelect ->
            {
                selectedItems.clear()
                selectedItems.add(value)
            }
            maxSelectionCount.value < 0 || selectedItems.size < maxSelectionCount.value -> selectedItems.add(value)
        }
        if (selectedItems.isEmpty()) showingSelectedItems.value = false
        onSelectionChanged?.invoke(selectedItems.toList())
    }
}
