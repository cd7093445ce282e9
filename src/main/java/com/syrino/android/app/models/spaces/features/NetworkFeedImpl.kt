/*
 * Presents a network's feed tab as a feature. Id, name and position come from the navigation tab
 * whose feature is FEED, with -1 or a string resource as fallbacks. Last-seen feed ids are read
 * from and written to the current user. Top feed ids live in a local list that is replaced only
 * when a feed instance answers the current network's default space feed query. fetchTopFeedItems
 * fails fast on empty network data; otherwise it asks NetworkPresenter for the top feed.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.setAll
import com.syrino.android.extensions.toDebugString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class NetworkFeedImpl(data: NetworkData) : BaseFeedImpl<NetworkData>(data) {

    /**
     * Evaluated once at construction from the constructor's data, so later tab changes do not move
     * it. It is -1 when no FEED tab exists.
     */
    override val id = Feed.Id(data.navigationTabs.find { it.feature == OwnableSpaceFeature.FEED }?.id ?: -1)

    /**
     * remoteTopFeedIds returns this same list object on every call, so callers holding it see each
     * later replacement.
     */
    private val remoteTopFeedIdList = mutableListOf<String>()

    /**
     * Matches the tab by id, not by feature. When nothing matches, the name falls back to the
     * generic feed string resource.
     */
    override val name: MNString
        get() = data.navigationTabs.find { it.id == id.value }?.displayName?.toMNString()
            ?: MNString.fromStringRes(R.string.feature_name_feed)

    override val position: Int
        get() = data.navigationTabs.find { it.feature == OwnableSpaceFeature.FEED }?.position ?: -1

    override val remoteLastSeenFeedIds: List<String>
        get() = User.current().lastSeenFeedIds

    override fun updateRemoteLastSeen(lastSeenIds: List<String>) {
        User.current().updateLastSeenFeedIDs(lastSeenIds)
    }

    override val remoteTopFeedIds: MutableList<String>
        get() = remoteTopFeedIdList

    override fun updateRemoteTopFeedIds(feedInstance: FeedInstance) {
        // Top ids from any other query, such as a filtered or non-default feed, are ignored. No
        // update happens either when the network data is empty.
        if (data.isEmpty().not() && feedInstance.isQueryDefaultSpaceFeed(Network.current())) {
            Timber.d("New remote top feed ids for ${data.name}: ${remoteTopFeedIds.toDebugString()} -> ${feedInstance.topFeedIds.toDebugString()}")
            remoteTopFeedIds.setAll(feedInstance.topFeedIds)
        }
    }

    override val isEnabled: Boolean
        get() = data.navigationTabs.any { it.feature == OwnableSpaceFeature.FEED }

    /**
     * The network feed has no tracking info to load, so this is deliberately a no-op.
     */
    override fun fetchTrackingInfoIfNeeded() = Unit

    override fun fetchTopFeedItems(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<List<FeedCard>>,
        onError: MNConsumer<CommandError>
    ) {
        // Reports a generic client error through onError instead of querying with empty network
        // data. No request is started in this case.
        if (data.isEmpty()) {
            onError.accept(CommandError.genericError(ErrorCode.GENERIC_CLIENT_ERROR))
            return
        }

        // Reactions are requested only when the current network has the emoji-reactions flag on.
        // Success and error results go straight to the caller's consumers.
        NetworkPresenter.getFeed(
            handler,
            SpaceFeedQuery.createForTopFeedIds(Network.current()),
            getReactions = Network
                .current()
                .isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS),
            onSuccess = onSuccess,
            onError = onError
        )
    }
}
