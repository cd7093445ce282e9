/*
 * Checks which card class PostCard.create picks for a post type, and how an added comment updates
 * the post's counts.
 */
package com.syrino.android.features.feed.models

import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.FeedData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PostCardTest {
    private fun feedItem(type: String) = FeedData().apply { post.type = type }

    @Test
    fun thePostTypeDecidesWhichCardTheFeedBuilds() {
        assertTrue(PostCard.create(feedItem("tip")) is QuickPostCard)
        // An unknown type falls back to exactly PostCard, not a subclass.
        assertEquals(PostCard::class.java, PostCard.create(feedItem("unknown_type")).javaClass)
    }

    @Test
    fun anAddedCommentCountsAsRootOnlyWhenItHasNoParent() {
        val card = PostCard.create(feedItem("tip"))
        // The two comments raise commentCount to 2. Only the one without replyToId raises
        // rootCommentCount, to 1.
        card.notifyCommentAdded(CommentData())
        card.notifyCommentAdded(CommentData().apply { replyToId = 7L })
        assertEquals(2, card.post.commentCount)
        assertEquals(1, card.post.rootCommentCount)
    }
}
