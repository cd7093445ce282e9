package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.flexspaces.data.SolmeBexData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.launch

/**
 * Feed feature of a SolmeBex. Its last-seen and top feed ids are the space's indicators
 * ([IndicatorsRepository]), which the indicator fetch fills and this feature updates.
 */
class SolmeBexFeedImpl(data: SolmeBexData) : BaseFeedImpl<SolmeBexData>(data) {

    override val remoteLastSeenFeedIds: List<String>
        get() = IndicatorsRepository.get(parentId)?.lastSeenFeedIds.orEmpty()

    override fun updateRemoteLastSeen(lastSeenIds: List<String>) {
        IndicatorsRepository.applyIndicatorUpdate(parentId, true) { it.copy(lastSeenFeedIds = lastSeenIds) }
    }

    override val remoteTopFeedIds: List<String>
        get() = IndicatorsRepository.get(parentId)?.topFeedIds.orEmpty()

    /** Only the space's own unfiltered feed tells what its top items are, as many as the seen ids kept. */
    override fun updateRemoteTopFeedIds(feedInstance: FeedInstance) {
        if (data.isEmpty() || !feedInstance.isQueryDefaultSpaceFeed(OwnableSpace.get(parentId))) return
        val topIds = feedInstance.topFeedIds.take(AppConfig.lastSeenFeedIdsCap)
        IndicatorsRepository.applyIndicatorUpdate(parentId, true) { it.copy(topFeedIds = topIds) }
    }

    /** The space's indicators come with the indicator fetch; fetch them when this space has none yet. */
    override fun fetchTrackingInfoIfNeeded() {
        if (IndicatorsRepository.get(parentId) != null) return
        MBApplication.scope.launch { IndicatorsRepository.fetchIndicators() }
    }

    override fun fetchTopFeedItems(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<List<FeedCard>>,
        onError: MNConsumer<CommandError>
    ) {
        val space = OwnableSpace.get(parentId)
        NetworkPresenter.getFeed(
            handler,
            SpaceFeedQuery.create(space),
            getReactions = space.isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS),
            onSuccess = { cards ->
                val topIds = cards.take(AppConfig.lastSeenFeedIdsCap).map { it.id }
                IndicatorsRepository.applyIndicatorUpdate(parentId, true) { it.copy(topFeedIds = topIds) }
                onSuccess.accept(cards)
            },
            onError = onError
        )
    }
}
