package com.syrino.android.features.feed.query

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace

/**
 * The feed of a space, optionally narrowed to a secondary space (segment, live space...) and to
 * the filters and sort of [filter].
 */
class SpaceFeedQuery private constructor(
    val spaceId: Long,
    val secondarySpaceId: Long,
    val includeIntroductionPosts: Boolean,
    override val perPage: Int,
) : FeedQuery() {
    val filter: SpaceFeedFilter = SpaceFeedFilter()

    override val feedKey: String
        get() = "space_feed:$spaceId:$secondarySpaceId:$perPage"

    val filterTagIds: LongArray?
        get() = if (secondarySpaceId > 0) longArrayOf(secondarySpaceId) else null

    val filterQueryValues: Array<String>?
        get() = filter.filters.takeIf { it.isNotEmpty() }?.toTypedArray()

    val filterQuerySort: String?
        get() = filter.sortId.takeIf { it.isNotBlank() }

    /**
     * @return true when a filter or a custom sort was set and has been cleared
     */
    fun clearFiltersAndSorting(): Boolean {
        if (filter.isDefault()) return false
        filter.clearFilters()
        filter.clearCustomSort()
        return true
    }

    companion object {
        /** Number of feed items that are compared to detect new activity on the main feed. */
        private const val TOP_FEED_IDS_SIZE = 5

        @JvmStatic
        @JvmOverloads
        fun create(primarySpace: OwnableSpace, secondarySpaceId: Long = -1L): SpaceFeedQuery =
            SpaceFeedQuery(primarySpace.id, secondarySpaceId, true, com.syrino.android.app.models.spaces.features.api.Feed.MAIN_FEED_LIST_SIZE).apply {
                filter.defaultSortId = primarySpace.feedFeature.defaultFeedSortId
            }

        /** Query of the first few items of the network feed, used to look for new activity. */
        @JvmStatic
        fun createForTopFeedIds(network: Network): SpaceFeedQuery =
            SpaceFeedQuery(network.id, -1L, true, TOP_FEED_IDS_SIZE)
    }
}
