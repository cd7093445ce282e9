package com.syrino.android.features.feed.models

import app.feed.actions2.PostCreatedConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import timber.log.Timber

/**
 * Session-wide store of feed cards and feed instances. Every card is held once, by its id, and
 * every query key has one [FeedInstance], so an update to a card reaches each feed that shows it.
 */
object Feed {
    val cards: MutableMap<String, FeedCard> = LinkedHashMap()
    private val instances: MutableMap<String, FeedInstance> = LinkedHashMap()

    // region Session

    fun onSessionInitialize() {
        cards.clear()
        instances.clear()
    }

    fun onSessionTerminate() {
        cards.clear()
        instances.clear()
    }

    // endregion

    // region Instances

    fun getOrCreateFeedInstance(query: FeedQuery): FeedInstance =
        instances.getOrPut(query.feedKey) { FeedInstance(query) }

    fun getOrCreateFeedInstanceForSpace(space: OwnableSpace): FeedInstance =
        getOrCreateFeedInstance(SpaceFeedQuery.create(space))

    /** The unfiltered feed instance of a space, if one was created. */
    fun getFeedInstanceForSpace(spaceId: Long): FeedInstance? =
        instances.values.find {
            val query = it.query
            query is SpaceFeedQuery && query.spaceId == spaceId && query.secondarySpaceId <= 0
        }

    /** The feed instances of [spaceId] narrowed to [secondarySpaceId] (-1 for none). */
    fun getSinglePageInstances(spaceId: Long, secondarySpaceId: Long): List<FeedInstance> =
        instances.values.filter {
            val query = it.query
            query is SpaceFeedQuery && query.spaceId == spaceId && query.secondarySpaceId == secondarySpaceId
        }

    @JvmStatic fun markAllStale() {
        instances.values.toList().forEach { it.signalCollectionStale() }
    }

    fun signalAddPostToInstance(feedKey: String, postId: Long) {
        val instance = instances[feedKey] ?: return
        val card = findPostCard(postId)
        if (card != null) instance.insertCard(card, 0) else instance.signalCollectionStale()
    }

    fun signalRemovePostFromInstance(feedKey: String, postId: Long) {
        val instance = instances[feedKey] ?: return
        instance.findPostCard(postId)?.let { instance.removeCard(it) }
    }

    // endregion

    // region Cards

    /**
     * Keeps [card], or updates the card already kept under its id and returns that one. With
     * [insertIntoFeeds] the card is also put at the top of the unfiltered feeds of its space and of
     * the network.
     */
    fun storeCard(card: FeedCard, insertIntoFeeds: Boolean): FeedCard {
        val existing = cards[card.id]
        val stored = if (existing != null && existing !== card && existing::class == card::class) {
            if (existing is PostCard && card is PostCard) existing.updateFromPostData(card.post)
            existing
        }
        else {
            cards[card.id] = card
            card
        }

        if (insertIntoFeeds) {
            val spaceIds = mutableSetOf(Network.current().id)
            if (stored is PostCard) spaceIds.add(stored.owningSpaceId)
            spaceIds.forEach { spaceId -> getFeedInstanceForSpace(spaceId)?.insertCard(stored, 0) }
        }
        return stored
    }

    fun findPostCard(postId: Long): PostCard? =
        cards.values.find { it is PostCard && it.postId == postId } as? PostCard

    fun getPostCard(postId: Long): PostCard? = findPostCard(postId)

    fun hasPostCard(postId: Long): Boolean = findPostCard(postId) != null

    fun refreshCard(card: FeedCard) {
        instances.values.toList().forEach { it.refreshCard(card) }
    }

    fun removeCard(card: FeedCard) {
        cards.remove(card.id)
        instances.values.toList().forEach { it.removeCard(card) }
    }

    fun removeCard(postId: Long) {
        removeCardByPostId(postId)
    }

    fun removeCard(cardId: String) {
        cards[cardId]?.let { removeCard(it) }
    }

    fun removeCardByPostId(postId: Long) {
        cards.values.filter { it is PostCard && it.postId == postId }.forEach { removeCard(it) }
    }

    /**
     * Loads the post again from the server and updates the kept card; an event card keeps the
     * instance ([instanceIndex]) it was opened for.
     */
    fun refreshPostCard(
        postId: Long,
        instanceIndex: String,
        onSuccess: MNConsumer<in PostCard>,
        onFailure: MNConsumer<in CommandError>,
        handler: SubscriptionHandler
    ) {
        NetworkPresenter.getPost(
            handler,
            postId,
            Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS),
            MNConsumer { postData ->
                val card = storeCard(PostCard.create(postData), false) as PostCard
                if (card is EventCard && instanceIndex.isNotBlank()) card.instanceIndex = instanceIndex
                onSuccess.accept(card)
            },
            MNConsumer { error -> onFailure.accept(error) }
        )
    }

    // endregion

    // region Realtime

    fun realtimeFeedUpdate(data: FeedUpdateData, eventName: String) {
        when (eventName) {
            "remove_post" -> removeCardByPostId(data.postId)
            "feed_seen" -> OwnableSpace.get(data.spaceId).feedFeature.updateRemoteLastSeen(data)
            else -> Timber.d("Unhandled feed update: $eventName")
        }
    }

    fun realtimePostReactionUpdate(data: UpdatedReactionsData) {
        val card = findPostCard(data.targetableId) ?: return
        if (card.post.reactions != data.reactions) {
            card.post.reactions = data.reactions
            refreshCard(card)
        }
    }

    // endregion

    // region Main feed

    private val mainFeedInstance: FeedInstance
        get() = getOrCreateFeedInstanceForSpace(Network.current())

    /** Loads the first page of the network feed unless it is loaded already, then runs [action]. */
    @JvmName("prefetchMainFeedSuspending")
    suspend fun prefetchMainFeed(action: MNAction) {
        val instance = mainFeedInstance
        if (instance.count == 0) instance.nextPageLoadStrategy.fetchMore()
        action.run()
    }

    fun prefetchMainFeed(action: MNAction?, continuation: Continuation<Any?>): Any? {
        val block: suspend () -> Any? = { prefetchMainFeed(action ?: MNAction { }) }
        return block.startCoroutineUninterceptedOrReturn(continuation)
    }

    /** Reloads the network feed from its first page, then runs [action]. */
    @JvmName("refreshMainFeedSuspending")
    suspend fun refreshMainFeed(action: MNAction) {
        val instance = mainFeedInstance
        instance.clear()
        instance.nextPageLoadStrategy.fetchMore()
        action.run()
    }

    fun refreshMainFeed(action: MNAction?, continuation: Continuation<Any?>): Any? {
        val block: suspend () -> Any? = { refreshMainFeed(action ?: MNAction { }) }
        return block.startCoroutineUninterceptedOrReturn(continuation)
    }

    // endregion

    /**
     * Sends [draft] as a new post, or as the edit of its original post; a new post is added to
     * the feeds of its space.
     */
    fun createOrSavePost(
        handler: SubscriptionHandler,
        draft: DraftPost<out PostCard>,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (draft.isEditing) {
            NetworkPresenter.updatePost(
                handler,
                draft,
                MNConsumer { postData ->
                    findPostCard(postData.id)?.updateFromPostData(postData)
                    onSuccess.run()
                },
                onError
            )
        }
        else {
            NetworkPresenter.post(
                handler,
                draft,
                MNConsumer { postData -> PostCreatedConsumer(draft.isDraft, draft.owningSpaceTag.id, onSuccess).acceptThrows(postData) },
                onError
            )
        }
    }
}
