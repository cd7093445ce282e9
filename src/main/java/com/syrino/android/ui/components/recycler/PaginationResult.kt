/*
 * Carries one pagination outcome: force-refresh flag, direction, affected count.
 */
package com.syrino.android.ui.components.recycler

data class PaginationResult(
    val isForceRefreshing: Boolean,
    val paginationDirection: ComponentAdapter.PaginationDirection,
    val itemsAffectedCount: Int
)
