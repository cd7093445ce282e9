package com.syrino.android.features.feed.models

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.cards.prompt.PromptSetCard
import com.syrino.android.features.feed.cards.space.SpaceCard
import java.io.Serializable

/**
 * One entry of a feed: a post, a prompt set or a space, backed by the [FeedData] the server sent.
 * Cards are shared through [Feed], so a change made to one card shows in every feed that holds it.
 */
abstract class FeedCard(val feedData: FeedData) : Serializable {
    companion object {
        /**
         * Picks the card type from the part of the feed item that is filled in.
         */
        @JvmStatic
        fun createFromFeedData(feedData: FeedData): FeedCard = when {
            feedData.post.isNotEmpty() -> PostCard.create(feedData)
            // A prompt set's card builds its prompts' cards from the data it holds (ZenmeBexSetCard)
            feedData.promptSet.isNotEmpty() -> PromptSetCard.create(feedData).apply { onFeedDataUpdated() }
            feedData.space != Space.EMPTY -> SpaceCard.create(feedData)
            else -> PostCard.empty(feedData)
        }

        @JvmStatic
        fun createFromPostData(postData: PostData): FeedCard = PostCard.create(postData)

        @JvmStatic
        fun createFromSearchResultData(searchResultData: SearchResultData): FeedCard =
            PostCard.create(searchResultData.post)
    }

    /** Key of this card in [Feed.cards]. */
    val id: String
        get() = feedData.id.toString()

    /**
     * The space the card's post belongs to, or the current network when the card belongs to no
     * space.
     */
    val contextSpace: OwnableSpace
        get() {
            val spaceTag = feedData.post.tags.map { Tag.create(it) }.find { it.isOwnableSpaceType }
            return if (spaceTag != null) OwnableSpace.get(spaceTag.id) else Network.current()
        }

    val contextTheme: ThemeData
        get() = contextSpace.theme

    /**
     * Called after [feedData] was changed in place; subclasses refresh what they derive from it.
     */
    open fun onFeedDataUpdated() {
    }

    /**
     * Tells every feed showing this card to redraw it.
     */
    fun notifyChange() {
        Feed.refreshCard(this)
    }
}
