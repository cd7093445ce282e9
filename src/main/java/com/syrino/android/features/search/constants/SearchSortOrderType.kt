package com.syrino.android.features.search.constants

/**
 * Direction of the search result order; [value] is the server's sort order parameter.
 */
enum class SearchSortOrderType(val value: String) {
    ASCENDING("asc"),
    DESCENDING("desc"),
}
