package com.syrino.android.app.models.spaces.features

import app.actions6.ActionDispatcher
import app.callbacks.dispatch2.DispatchingConsumer
import app.network.callbacks.CallbackConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import timber.log.Timber
import ui.handlers.ActionConsumer

/**
 * The feed feature of a space (a network or a SolmeBex), backed by its FEED navigation tab.
 * New activity = a remote top feed id the member has not seen yet; the last-seen and top ids are
 * kept by the subclass, the filters and sorts come from the space data.
 */
abstract class BaseFeedImpl<T : OwnableSpaceData>(protected var data: T) : Feed<T> {

    private var newActivityBadgeDismissedAt = 0L

    override val id: Feed.Id
        get() = Feed.Id(data.findFeatureTab(OwnableSpaceFeature.FEED)?.id ?: -1)

    override val parentId: Long
        get() = data.id

    override val name: MNString
        get() = data.findFeatureTab(OwnableSpaceFeature.FEED)?.displayName?.takeIf { it.isNotBlank() }?.toMNString()
            ?: OwnableSpaceFeature.getDefaultName(OwnableSpaceFeature.FEED)

    override val position: Int
        get() = data.findFeatureTab(OwnableSpaceFeature.FEED)?.position ?: -1

    override val isEnabled: Boolean
        get() = data.findFeatureTab(OwnableSpaceFeature.FEED) != null

    override fun updateData(data: T) {
        this.data = data
    }

    /** The top feed ids the member saw last, as the server knows them. */
    abstract val remoteLastSeenFeedIds: List<String>

    /** Stores [lastSeenIds] as the member's last-seen feed ids (locally; the server call is separate). */
    abstract fun updateRemoteLastSeen(lastSeenIds: List<String>)

    /** Compared within [AppConfig.lastSeenFeedIdsCap], as many top ids as the seen ones kept. */
    override val hasFeedNewActivity: Boolean
        get() = remoteTopFeedIds.take(AppConfig.lastSeenFeedIdsCap).any { it !in remoteLastSeenFeedIds }

    /** Set by [markStale]; cleared once the feed is shown again ([trackDisplayedLatestFeed]). */
    @Volatile
    private var isMarkedStale = false

    override fun markStale() {
        isMarkedStale = true
    }

    override fun isSpaceFeedStale(): Boolean = isMarkedStale || hasFeedNewActivity

    /** True for [AppConfig.newActivityThrottleSeconds] after the member dismissed the new-activity badge. */
    override val shouldNewActivityBeThrottled: Boolean
        get() = System.currentTimeMillis() - newActivityBadgeDismissedAt < AppConfig.newActivityThrottleSeconds * 1000L

    override fun trackNewActivityBadgeDismissed() {
        newActivityBadgeDismissedAt = System.currentTimeMillis()
    }

    /** The feed was seen elsewhere (realtime "feed_seen"): the current top ids count as seen. */
    override fun updateRemoteLastSeen(payload: FeedUpdateData) {
        updateRemoteLastSeen(remoteTopFeedIds.toList())
    }

    /**
     * The member looked at the top of [feedInstance]: its first ids count as seen here at once,
     * then go to the server; once saved, feed listeners are told.
     */
    override fun trackDisplayedLatestFeed(feedInstance: FeedInstance) {
        isMarkedStale = false
        updateRemoteTopFeedIds(feedInstance)
        val seenIds = feedInstance.topFeedIds.take(AppConfig.lastSeenFeedIdsCap)
        if (seenIds.isEmpty() || seenIds == remoteLastSeenFeedIds) return
        updateRemoteLastSeen(seenIds)
        NetworkPresenter.updateSpaceLastSeen(
            FragmentNavigator.subscriptionHandler,
            parentId,
            seenIds,
            ActionDispatcher(this, seenIds, 12),
            MNConsumer { Timber.w("Failed saving the last seen feed ids of space $parentId: $it") }
        )
    }

    /**
     * Fetches the top feed items to learn the remote top ids; DispatchingConsumer 5 keeps them as
     * the pending cards of the space's feed, tells feed listeners when [broadcastFeedUpdate] is
     * set and runs [onComplete]. [onComplete] also runs on a failure.
     */
    override fun checkFeedForNewActivity(onComplete: MNAction, broadcastFeedUpdate: Boolean) {
        val done = DispatchingConsumer(this, onComplete, broadcastFeedUpdate, 5)
        fetchTopFeedItems(
            FragmentNavigator.subscriptionHandler,
            // The network keeps its top ids in memory: ActionConsumer 22 stores them before [done].
            if (this is NetworkFeedImpl) ActionConsumer(this, done, 22) else done,
            // CallbackConsumer 1 runs onComplete after a failed fetch.
            CallbackConsumer(1, onComplete)
        )
    }

    override val feedFilters: List<FeedQueryEntryData>
        get() = data.feedFilters

    override val feedSorts: List<FeedQueryEntryData>
        get() = data.feedSorts

    override val defaultFeedSortId: String
        get() = data.defaultFeedSortId

    override val defaultFeedSortEntry: FeedQueryEntryData?
        get() = feedSorts.find { it.id == defaultFeedSortId } ?: feedSorts.firstOrNull()

    override fun hasFeedSorts(): Boolean = feedSorts.isNotEmpty()

    override fun hasFeedFilters(): Boolean = feedFilters.isNotEmpty()
}
