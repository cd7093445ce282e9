/*
 * Exercises the dirty check, link detection and content finalizing of DraftComment. The first two
 * tests use the shared draft that create or edit sets up and current returns, so one of those
 * calls must come before current. The last two tests build a standalone draft.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.feed.models.PostCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DraftCommentTest {
    @Test
    fun aNewCommentIsWorthSavingOnlyOnceItHasNonBlankText() {
        // Starts a new comment on post 5.
        DraftComment.create(5L)
        val draft = DraftComment.current()
        assertEquals(5L, draft.postId)
        // Text that is only whitespace does not count as a change worth saving.
        draft.content = "   "
        assertFalse(draft.isDirty())
        draft.content = "hello"
        assertTrue(draft.isDirty())
    }

    @Test
    fun anEditedCommentIsDirtyOnlyWhenItsTextDiffersFromTheOriginal() {
        val original = Comment.create(PostCard.empty(), CommentData().apply { id = 3L; text = "first" })
        // edit copies the original comment's text into the draft, so the unchanged text is not
        // dirty.
        DraftComment.edit(5L, original)
        val draft = DraftComment.current()
        assertEquals("first", draft.content)
        assertFalse(draft.isDirty())
        draft.content = "first, edited"
        assertTrue(draft.isDirty())
    }

    @Test
    fun typedUrlsBecomeThePendingLinkUnlessDismissed() {
        val draft = DraftComment()
        draft.updateContent("see https://a.example.com and https://b.example.com")
        assertEquals("https://a.example.com", draft.pendingLink)
        // Marking a URL true in urlTrackingMap dismisses it, so the next update skips ahead to the
        // second URL.
        draft.urlTrackingMap["https://a.example.com"] = true
        draft.updateContent("see https://a.example.com and https://b.example.com")
        assertEquals("https://b.example.com", draft.pendingLink)
        // With no URL left in the text, pendingLink becomes empty and the tracking map is emptied
        // too.
        draft.updateContent("no link any more")
        assertEquals("", draft.pendingLink)
        assertTrue(draft.urlTrackingMap.isEmpty())
    }

    @Test
    fun textThatIsOnlyTheAttachedLinkIsSentEmpty() {
        val draft = DraftComment()
        // With no link attached, text that is just a URL is sent as it is.
        draft.content = "https://a.example.com"
        assertEquals("https://a.example.com", draft.finalizeContent())
        draft.embeddedLinkData = EmbeddedLinkData().apply { url = "https://a.example.com" }
        // Once the attached link's URL equals the whole text, the text is sent empty. Text that
        // merely contains the URL is sent whole.
        assertEquals("", draft.finalizeContent())
        draft.content = "look: https://a.example.com"
        assertEquals("look: https://a.example.com", draft.finalizeContent())
    }
}
