/*
 * Runs the publish path against LocalApiServer. The server is started and signed in as network 7
 * with a token, and a canned 201 answer is set for the posts endpoint. A quick-post draft is
 * filled before Feed.createOrSavePost is called. The test waits for the success callback, then
 * inspects both the recorded request and the card kept by Feed.
 */
package com.syrino.android.features.feed.models

import com.google.gson.JsonParser
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.features.content.shared.data.DraftQuickPost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Publishing a new post from the composer: Feed.createOrSavePost sends the draft and keeps the new post. */
@RunWith(RobolectricTestRunner::class)
class PostPublishTest {
    @Test
    fun aPublishedPostIsSentWithItsTextAndTypeAndKeptAsACardOfTheFeed() {
        LocalApiServer.start()
        LocalApiServer.signIn(7, "tok-7")
        // The canned answer is registered before the call so that the request finds it.
        LocalApiServer.answer("POST networks/7/posts", 201,
            """{"id":4401,"type":"tip","text":"Tomatoes are ripe","status":"posted"}""")
        val draft = DraftQuickPost.create()
        draft.updateContent("Tomatoes are ripe")

        var published = false
        // The failure callback throws, so any error path fails the test at once.
        Feed.createOrSavePost(LocalApiServer.Screen(), draft, { published = true },
            MNConsumer<CommandError> { throw AssertionError("post failed: ${it.message}") })
        // Blocks until the success callback has set published, since the post is sent
        // asynchronously.
        LocalApiServer.awaitMain { published }

        val sent = JsonParser.parseString(LocalApiServer.request("POST networks/7/posts").body).asJsonObject
        assertEquals("Tomatoes are ripe", sent["text"].asString)
        assertEquals("tip", sent["type"].asString)
        // The token passed to signIn is sent as a bearer header.
        assertEquals("Bearer tok-7", LocalApiServer.request("POST networks/7/posts").authorization)
        // The id 4401 comes from the canned response body.
        val card = Feed.findPostCard(4401)
        assertTrue("the new post is kept as a card", card != null)
        assertEquals("Tomatoes are ripe", card!!.post.text)
    }
}
