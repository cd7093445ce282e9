/*
 * Checks how Comment.create turns a parent CommentData with shipped latest replies into a thread.
 * The parent gets depth 0 and its replies get depth 1.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.CommentData
import com.syrino.android.features.feed.models.PostCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CommentTest {
    /**
     * replyTo defaults to -1, which is how these tests mark a root comment.
     */
    private fun data(id: Long, replyTo: Long = -1L) = CommentData().apply { this.id = id; replyToId = replyTo }

    @Test
    fun aThreadOffersMoreRepliesOnlyWhenTheServerHasMoreThanWereShipped() {
        // The server reports 3 replies but only 1 is shipped, so more replies remain to be
        // fetched.
        val parent = data(1L).apply { replyCount = 3; latestReplies = listOf(data(2L, replyTo = 1L)) }
        val comment = Comment.create(PostCard.empty(), parent)
        assertTrue(comment.isParent)
        assertEquals(0, comment.depth)
        assertEquals(1, comment.latestRepliesCount)
        assertTrue(comment.latestReplies[0].isReply)
        assertEquals(1, comment.latestReplies[0].depth)
        assertTrue(comment.hasMoreReplies)

        // With replyCount set to 1 and one reply shipped, a comment rebuilt from the same data
        // offers no more replies.
        parent.replyCount = 1
        assertFalse(Comment.create(PostCard.empty(), parent).hasMoreReplies)
    }
}
