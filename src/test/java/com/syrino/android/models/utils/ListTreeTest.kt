/*
 * Checks ListTree as one flat list of top-level comments, each followed by its replies. The shared
 * thread() fixture builds two comments, the first with two replies. Each test then asserts the
 * flat order, the child counts and how flat positions map to child positions.
 */
package com.syrino.android.models.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class ListTreeTest {
    private fun thread(): ListTree<String> = ListTree<String>().apply {
        val first = add("comment-1")
        addChild(first, "reply-1a")
        addChild(first, "reply-1b")
        add("comment-2")
    }

    @Test
    fun repliesFollowTheirCommentAndAreAddressedRelativeToIt() {
        val tree = thread()

        assertEquals(listOf("comment-1", "reply-1a", "reply-1b", "comment-2"), tree.toList())
        assertEquals(2, tree.getChildrenCount(0))
        assertEquals("reply-1b", tree.get(0, 1))
        // Flat index 2 is reply-1b, the second child of comment-1, so it gives child index 1. Flat
        // index 3 is the top-level comment-2 and gives 3.
        assertEquals(1, tree.convertToChildIndex(2))
        assertEquals(3, tree.convertToChildIndex(3))

        tree.insertChild(0, 0, "older-reply")
        assertEquals(listOf("comment-1", "older-reply", "reply-1a", "reply-1b", "comment-2"), tree.toList())
    }

    @Test
    fun insertingAtAReplyPositionPlacesTheNewCommentBeforeItsParent() {
        val tree = thread()

        // Index 2 falls on a reply, so the new comment goes before that reply's parent, at 0.
        // Index 99 lies past the end, so the comment is appended and its flat index 5 is returned.
        assertEquals(0, tree.insert(2, "new-comment"))
        assertEquals(5, tree.insert(99, "last-comment"))
        assertEquals(listOf("new-comment", "comment-1", "reply-1a", "reply-1b", "comment-2", "last-comment"), tree.toList())
    }

    @Test
    fun removingACommentDropsItsRepliesAndClearingKeepsTheComment() {
        val removed = thread()
        removed.removeAt(0)
        assertEquals(listOf("comment-2"), removed.toList())

        val cleared = thread()
        cleared.clearChildren(0)
        assertEquals(listOf("comment-1", "comment-2"), cleared.toList())
        assertEquals(0, cleared.getChildrenCount(0))

        val oneReplyLess = thread()
        oneReplyLess.removeChild(0, 0)
        // After the first removal only three items remain, so flat indexes 3 and 7 are past the
        // end, and these calls leave the list as it was.
        oneReplyLess.removeChild(3, 0)
        oneReplyLess.removeChild(7, 0)
        assertEquals(listOf("comment-1", "reply-1b", "comment-2"), oneReplyLess.toList())
        assertEquals(1, oneReplyLess.getChildrenCount(0))
    }
}
