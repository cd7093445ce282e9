/*
 * Defines the contract for a space's feed feature: fetching top feed cards, checking for and
 * tracking new activity, exposing filter and sort options, and reporting staleness. The
 * companion's markAllStale walks every space returned by Spaces.toList() and calls markStale on
 * the feedFeature of each OwnableSpace; because markStale defaults to a no-op, only
 * implementations that override it react. EMPTY delegates the common Feature members to
 * Feature.EMPTY and answers the rest with empty lists, false flags, no-ops and callbacks that
 * complete immediately.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.presenters.utils.SubscriptionHandler

interface Feed<T> : Feature<T> {
    companion object {
        const val MAIN_FEED_LIST_SIZE = 10
        const val ENABLE_FEED_ACTIVITY_LOGS = true

        /**
         * Marks the feed of every cached space stale, so each reloads the next time it is shown
         * (e.g. after the member's access to content changed).
         */
        @JvmStatic
        fun markAllStale() {
            // Entries that are not OwnableSpace are skipped by the safe cast rather than throwing.
            for (space in com.syrino.android.app.models.spaces.Spaces.toList()) {
                (space as? com.syrino.android.app.models.spaces.api.OwnableSpace)?.feedFeature?.markStale()
            }
        }
    }

    /** Marks this feed stale: [isSpaceFeedStale] is true until the feed is shown again. */
    fun markStale() {}

    object EMPTY : Feed<Any>, Feature<Any> by Feature.EMPTY {
        override fun fetchTopFeedItems(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<List<FeedCard>>,
            onError: MNConsumer<CommandError>
        ) {
            // Delivers an empty list through onSuccess instead of failing, so callers show no
            // cards and onError is never called.
            onSuccess.accept(emptyList())
        }

        override val feedFilters: List<FeedQueryEntryData> = emptyList()
        override val feedSorts: List<FeedQueryEntryData> = emptyList()
        override val defaultFeedSortId: String = String.empty()
        /**
         * The interface allows null here, but EMPTY supplies a default-constructed entry instead.
         */
        override val defaultFeedSortEntry: FeedQueryEntryData = FeedQueryEntryData()
        override val remoteTopFeedIds: List<String> = emptyList()
        override fun fetchTrackingInfoIfNeeded() {}
        override fun checkFeedForNewActivity(onComplete: MNAction, broadcastFeedUpdate: Boolean) {
            // Runs onComplete right away and ignores broadcastFeedUpdate, so waiting callers
            // continue.
            onComplete.run()
        }

        override val shouldNewActivityBeThrottled: Boolean = false
        override val hasFeedNewActivity: Boolean = false
        override val id = Id(-1)

        override fun hasFeedSorts(): Boolean = false
        override fun hasFeedFilters(): Boolean = false

        override fun isSpaceFeedStale(): Boolean {
            return false
        }

        override fun toOwnableSpaceFeature(): OwnableSpaceFeature? = null

        override fun trackDisplayedLatestFeed(feedInstance: FeedInstance) {}
        override fun trackNewActivityBadgeDismissed() {}
        override fun updateRemoteLastSeen(payload: FeedUpdateData) {}
        override fun updateRemoteTopFeedIds(feedInstance: FeedInstance) {}
    }

    class Id(override val value: Long) : Feature.Id

    /**
     * Default mapping for real feeds; EMPTY overrides it to return null.
     */
    override fun toOwnableSpaceFeature(): OwnableSpaceFeature? {
        return OwnableSpaceFeature.FEED
    }

    override val id: Id
    val shouldNewActivityBeThrottled: Boolean
    val hasFeedNewActivity: Boolean
    fun checkFeedForNewActivity(
        onComplete: MNAction = MNAction { },
        broadcastFeedUpdate: Boolean = true
    )

    fun updateRemoteLastSeen(payload: FeedUpdateData)

    val remoteTopFeedIds: List<String>
    fun updateRemoteTopFeedIds(feedInstance: FeedInstance)

    /**
     * With the defaults, the call runs under MBApplication.mainActivity and its callbacks do
     * nothing, so the fetched cards are dropped unless the caller passes onSuccess.
     */
    fun fetchTopFeedItems(
        handler: SubscriptionHandler = MBApplication.mainActivity,
        onSuccess: MNConsumer<List<FeedCard>> = MNConsumer<List<FeedCard>> { },
        onError: MNConsumer<CommandError> = MNConsumer<CommandError> { }
    )

    val feedFilters: List<FeedQueryEntryData>
    val feedSorts: List<FeedQueryEntryData>
    val defaultFeedSortId: String
    /**
     * Nullable in the contract, so callers must handle a missing default sort entry.
     */
    val defaultFeedSortEntry: FeedQueryEntryData?

    fun hasFeedSorts(): Boolean
    fun hasFeedFilters(): Boolean
    fun fetchTrackingInfoIfNeeded()
    fun isSpaceFeedStale(): Boolean
    fun trackDisplayedLatestFeed(feedInstance: FeedInstance)
    fun trackNewActivityBadgeDismissed()
}
