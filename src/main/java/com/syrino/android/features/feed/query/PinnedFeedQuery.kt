package com.syrino.android.features.feed.query

/**
 * The key holds both space id and pin type, so the same space with another pin type is a different
 * query.
 */
class PinnedFeedQuery private constructor(val spaceId: Long, val pinType: String) : FeedQuery() {
    override val feedKey: String
        get() = "pinned_feed:$spaceId:$pinType"

    companion object {
        @JvmStatic
        fun create(spaceId: Long, pinType: String): PinnedFeedQuery = PinnedFeedQuery(spaceId, pinType)
    }
}
