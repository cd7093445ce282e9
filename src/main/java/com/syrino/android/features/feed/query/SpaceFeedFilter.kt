package com.syrino.android.features.feed.query

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.data.FeedQueryEntryData
import java.io.Serializable

/**
 * The filters and the sort chosen for a space feed. An empty sort id means the space's default
 * sort.
 */
class SpaceFeedFilter(var defaultSortId: String = String.empty()) : Serializable {
    private val filterIds: MutableList<String> = mutableListOf()
    var sortId: String = String.empty()

    val filters: List<String>
        get() = filterIds

    val hasCustomSort: Boolean
        get() = sortId.isNotBlank() && sortId != defaultSortId

    /** Number shown on the filter button: each filter and a custom sort count once. */
    val filterAndSortCount: Int
        get() = filterIds.size + if (hasCustomSort) 1 else 0

    fun isDefault(): Boolean = filterIds.isEmpty() && !hasCustomSort

    fun addFilter(filter: FeedQueryEntryData) {
        if (!hasFilter(filter.id)) filterIds.add(filter.id)
    }

    fun addFilterFromContentType(space: OwnableSpace, contentType: String) {
        val filterId = FeedQueryEntryData.getFilterIdFromContentType(contentType)
        space.feedFeature.feedFilters.find { it.id == filterId }?.let { addFilter(it) }
    }

    fun removeFilter(filterId: String) {
        filterIds.remove(filterId)
    }

    fun hasFilter(filterId: String): Boolean = filterIds.contains(filterId)

    fun isSort(sortId: String): Boolean =
        if (this.sortId.isBlank()) sortId == defaultSortId else this.sortId == sortId

    fun setSort(sort: FeedQueryEntryData) {
        sortId = sort.id
    }

    fun clearFilters() {
        filterIds.clear()
    }

    fun clearCustomSort() {
        sortId = String.empty()
    }

    /**
     * Drops filters the space no longer offers and takes over its default sort.
     */
    fun synchronize(space: OwnableSpace) {
        val feature = space.feedFeature
        defaultSortId = feature.defaultFeedSortId
        filterIds.retainAll { id -> feature.feedFilters.any { it.id == id } }
        if (sortId.isNotBlank() && feature.feedSorts.none { it.id == sortId }) clearCustomSort()
    }

    fun copyFrom(other: SpaceFeedFilter) {
        defaultSortId = other.defaultSortId
        sortId = other.sortId
        filterIds.clear()
        filterIds.addAll(other.filterIds)
    }
}
