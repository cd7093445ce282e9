package com.syrino.android.features.drawer.components.collections

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.flexspaces.api.ActivityIndicatorState

/**
 * A collection of the navigation drawer with its space rows. Collapsed, it shows
 * [collapsedStateIndicator], the most important indicator of its spaces; [expansionHandler] is told
 * of each expand or collapse.
 */
class SolmeBexCollectionState(
    val id: Long,
    val position: Int,
    val title: MNString,
    isSelected: Boolean = false,
    val showCollection: Boolean = true,
    flexSpaces: List<SolmeBexItemState> = emptyList(),
    val overflowItem: SolmeBexCollectionOverflowItem? = null,
    collapsedStateIndicator: ActivityIndicatorState? = null,
) {
    val flexSpaces: MutableList<SolmeBexItemState> = flexSpaces.toMutableList()
    var isSelected by mutableStateOf(isSelected)
    var isExpanded by mutableStateOf(false)
    var collapsedStateIndicator by mutableStateOf(collapsedStateIndicator)
    val isVisible: Boolean get() = showCollection
    var activityIndicatorState: ActivityIndicatorState? get() = collapsedStateIndicator
        set(value) { collapsedStateIndicator = value }

    var selectionHandler: (() -> Unit)? = null
    var reselectionHandler: (() -> Unit)? = null
    var expansionHandler: ((Boolean) -> Unit)? = null

    /** A tap on the collection row: the selection handler opens the collection. */
    fun navigateToSolmeBexCollection() {
        selectionHandler?.invoke()
    }

    fun toggleExpand() {
        expansionHandler?.invoke(!isExpanded) ?: run { isExpanded = !isExpanded }
    }
}
