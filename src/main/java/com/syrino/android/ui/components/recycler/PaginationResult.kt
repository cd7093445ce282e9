package com.syrino.android.ui.components.recycler

/**
 * Result of one pagination pass: whether it was a refresh, which direction was loaded, and how
 * many items it produced.
 */
data class PaginationResult(
    val isRefresh: Boolean,
    val direction: ComponentAdapter.PaginationDirection,
    val itemCount: Int
)
