/*
 * Keeps the ordered cards of one feed query and pages them in from the network.
 * nextPageLoadStrategy drives fetchNextPage, which requests the query's current page, passes each
 * returned card through Feed.storeCard, appends those not already held and advances the query's
 * page. Cards inserted, removed or refreshed later are reported by index to the attached change
 * listener, then to the optional add or remove action. clear resets the list, the pending cards,
 * the query page and the load strategy together, so the next fetch starts again at page 1.
 */
package com.syrino.android.features.feed.models

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.DynamicIndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * The loaded pages of one [FeedQuery]. Cards are shared with [Feed], which keeps one instance per
 * query key; changes made after loading reach the attached [DynamicIndexablePageableModel.ChangeListener].
 */
class FeedInstance(val query: FeedQuery) : DynamicIndexablePageableModel<FeedCard> {
    companion object {
        /** Number of leading card ids compared to detect new activity. */
        private const val TOP_FEED_IDS_SIZE = 5

        /**
         * Completes the deferred so a coroutine awaiting it resumes with the posts; the log shows
         * the query's feedKey, since FeedQuery.toString returns it.
         */
        @JvmStatic
        fun onPostsLoaded(
            instance: FeedInstance,
            deferred: CompletableDeferred<List<PostData>>,
            posts: List<PostData>
        ) {
            Timber.d("Loaded ${posts.size} posts for ${instance.query}")
            deferred.complete(posts)
        }

        /** Inserts [card] at the top of [instance]. */
        @JvmStatic
        fun handleCardAction(instance: FeedInstance, card: FeedCard): Any {
            // insertCard ignores a card whose id is already present, so repeating this action
            // leaves the feed unchanged.
            instance.insertCard(card, 0)
            return Unit
        }

        /** Takes [card] out of [instance]. */
        @JvmStatic
        fun handleCardSecondaryAction(instance: FeedInstance, card: FeedCard): Any {
            // Removal matches by id, not by object, and does nothing when the card is not in this
            // feed.
            instance.removeCard(card)
            return Unit
        }
    }

    /**
     * Display order; the positions given to the change listener are indexes into this list.
     */
    private val items: MutableList<FeedCard> = mutableListOf()
    /**
     * While null, changes only update the list, and signalCollectionStale clears the feed instead
     * of asking for a reload.
     */
    private var changeListener: DynamicIndexablePageableModel.ChangeListener<FeedCard>? = null
    /**
     * Receives whether the fetched page was the first and how many new cards were appended.
     */
    private var onAfterFetchListener: MNBiConsumer<Boolean, Int>? = null
    private var onAfterDynamicAddListener: MNAction? = null
    private var onAfterDynamicRemoveListener: MNAction? = null

    /** Cards announced by the server but not loaded yet; while set, a stale signal does not reload. */
    var pendingIdCards: List<Any> = emptyList()

    val hasPendingCards: Boolean
        get() = pendingIdCards.isNotEmpty()

    /** Ids of the first cards, compared with the server's to detect new activity. */
    val topFeedIds: List<String>
        get() = items.take(TOP_FEED_IDS_SIZE).map { it.id }

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy(::fetchNextPage)

    /**
     * Pages load forward only; there is no previous-page strategy.
     */
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val count: Int
        get() = items.size

    override fun getItem(index: Int): FeedCard = items[index]

    override fun getItemPosition(target: FeedCard): Int = items.indexOf(target)

    /**
     * Iterates a copy, so inserting or removing cards while iterating does not throw
     * ConcurrentModificationException.
     */
    override fun iterator(): Iterator<FeedCard> = items.toList().iterator()

    override fun clear() {
        items.clear()
        pendingIdCards = emptyList()
        query.resetPage()
        nextPageLoadStrategy.clear()
    }

    fun attachDynamicChangeListener(listener: DynamicIndexablePageableModel.ChangeListener<FeedCard>) {
        changeListener = listener
    }

    fun setOnAfterFetchListener(listener: MNBiConsumer<Boolean, Int>) {
        onAfterFetchListener = listener
    }

    fun setOnAfterDynamicAddListener(listener: MNAction) {
        onAfterDynamicAddListener = listener
    }

    fun setOnAfterDynamicRemoveListener(listener: MNAction) {
        onAfterDynamicRemoveListener = listener
    }

    fun isQueryDefaultSpaceFeed(space: Space): Boolean {
        // A query that is not a space feed never counts as a default space feed.
        val spaceQuery = query as? SpaceFeedQuery ?: return false
        // Example: space 42 with secondarySpaceId -1 and no filter or custom sort is the default
        // feed of space 42; the same space narrowed to secondary space 7 is not.
        return spaceQuery.spaceId == space.id && spaceQuery.secondarySpaceId <= 0 && spaceQuery.filter.isDefault()
    }

    /**
     * Compares id strings, so two different objects built from the same feed item count as the
     * same card.
     */
    fun containsCard(card: FeedCard): Boolean = items.any { it.id == card.id }

    fun findPostCard(postId: Long): PostCard? = items.find { it is PostCard && it.postId == postId } as? PostCard

    fun insertCard(card: FeedCard, index: Int) {
        if (containsCard(card)) return
        // Out-of-range indexes are clamped: index 10 on a 3-card list inserts at 3, index -1 at 0.
        val position = index.coerceIn(0, items.size)
        items.add(position, card)
        // The listener is told after the list changed, with the position actually used.
        changeListener?.onItemAdded(card, position)
        onAfterDynamicAddListener?.run()
    }

    fun removeCard(card: FeedCard) {
        // The index is found before removal because the listener needs the card's old position.
        val index = items.indexOfFirst { it.id == card.id }
        if (index < 0) return
        items.removeAt(index)
        changeListener?.onItemRemoved(index)
        onAfterDynamicRemoveListener?.run()
    }

    fun refreshCard(card: FeedCard) {
        val index = items.indexOfFirst { it.id == card.id }
        if (index >= 0) changeListener?.onItemRefresh(index)
    }

    /** Redraws every loaded card. */
    fun buildModel() {
        for (index in items.indices) changeListener?.onItemRefresh(index)
    }

    /** The loaded cards are out of date: the listener reloads them. */
    fun signalCollectionStale() {
        if (hasPendingCards) return
        val listener = changeListener
        if (listener == null) {
            // With no listener to reload, the cards are dropped and paging reset, so the next
            // fetch requests page 1.
            clear()
        }
        else {
            listener.onCollectionStale()
        }
    }

    /** Fetches the next page from a caller that passes its own continuation. */
    fun fetchNext(continuation: Continuation<Any?>): Any? {
        // startCoroutineUninterceptedOrReturn runs the block on the caller's thread and returns
        // either the result at once or COROUTINE_SUSPENDED, in which case the result is later
        // passed to continuation.
        val block: suspend () -> Any? = { nextPageLoadStrategy.fetchMore() }
        return block.startCoroutineUninterceptedOrReturn(continuation)
    }

    private suspend fun fetchNextPage(): PageLoadResult {
        val deferred = CompletableDeferred<PageLoadResult>()
        // Read before the request, because the success callback advances query.page.
        val firstPage = query.page == 1

        // Exactly one of the two callbacks completes the deferred; the function suspends at await
        // until then.
        NetworkPresenter.getFeed(
            MBApplication.mainActivity,
            query,
            Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS),
            MNConsumer { cards ->
                if (firstPage) items.clear()
                // Cards already held by Feed are reused, so every feed shows the same card object.
                val sharedCards = cards.map { Feed.storeCard(it, false) }.filterNot { containsCard(it) }
                // Cards already in this feed are filtered out, so fewer cards may be appended than
                // the server returned.
                items.addAll(sharedCards)
                // The page advances only on success; after an error the next fetch requests the
                // same page again.
                query.nextPage()
                onAfterFetchListener?.accept(firstPage, sharedCards.size)
                // More pages are expected from the raw count: with perPage 20, 20 returned cards
                // of which 3 are duplicates append 17 and still report more, while 12 returned
                // report the end.
                deferred.complete(PageLoadResult.Success(sharedCards.size, cards.size >= query.perPage))
            },
            MNConsumer { error -> deferred.complete(PageLoadResult.Error(error)) }
        )

        return deferred.await()
    }
}
