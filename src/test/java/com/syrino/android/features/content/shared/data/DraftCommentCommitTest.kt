package com.syrino.android.features.content.shared.data

import com.google.gson.JsonParser
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Posting a comment on a post: the draft the composer fills is sent to the server. */
@RunWith(RobolectricTestRunner::class)
class DraftCommentCommitTest {
    @Test
    fun aNewCommentIsPostedToItsPostAndTheUserIsMarkedAsHavingCommented() {
        LocalApiServer.start()
        LocalApiServer.signIn(7, "tok-7")
        // the member signed in with tok-7 (a user with data would also start a reactions fetch through the main activity)
        AppSession.currentUser = User.empty()
        LocalApiServer.answer("POST networks/7/posts/55/comments", 201,
            """{"id":801,"text":"Count me in","post_id":55}""")
        DraftComment.create(55L)
        val draft = DraftComment.current()
        draft.content = "Count me in"

        var saved: CommentData? = null
        draft.commit(LocalApiServer.Screen(), { saved = it },
            MNConsumer<CommandError> { throw AssertionError("comment failed: ${it.message}") })
        LocalApiServer.awaitMain { saved != null }

        assertEquals(801L, saved!!.id)
        assertEquals("Count me in", saved!!.text)
        val sent = JsonParser.parseString(LocalApiServer.request("POST networks/7/posts/55/comments").body).asJsonObject
        assertEquals("Count me in", sent["text"].asString)
        assertTrue(User.current().hasCommentedOnPost(55L))
        // the draft is cleared for the next comment
        assertEquals(-1L, draft.postId)
    }
}
