/*
 * Tests the current network's feed feature. fetchTopFeedItems requests the feed route scripted
 * here, and the test checks that each item becomes a PostCard carrying the item's id and the
 * post's fields. It also checks that the request asks for page 1 with 5 per page and carries the
 * bearer token. The failure callback throws, so a failed load cannot pass.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The network's feed of posts, loaded from the server. */
@RunWith(RobolectricTestRunner::class)
class NetworkFeedTest {
    @Test
    fun theNetworkFeedAsksForItsFirstPageAndTurnsEachItemIntoAPostCard() {
        LocalApiServer.start()
        LocalApiServer.signIn(7, "tok-7")
        LocalApiServer.answer("GET networks/7/spaces/7/feed", 200, """
            {"items":[
              {"id":301,"post":{"id":91,"type":"post","title":"Seed swap","text":"Bring seeds","comment_count":2}},
              {"id":302,"post":{"id":92,"type":"post","title":null,"text":"Frost tonight"}}
            ],"total_count":2}""")

        var cards: List<FeedCard>? = null
        Network.current().feedFeature.fetchTopFeedItems(LocalApiServer.Screen(), { cards = it },
            MNConsumer<CommandError> { throw AssertionError("feed failed: ${it.message}") })
        LocalApiServer.awaitMain { cards != null }

        // Card ids come from the item ids (301, 302), not from the post ids (91, 92).
        assertEquals(listOf("301", "302"), cards!!.map { it.id })
        val first = cards!![0] as PostCard
        assertEquals("Seed swap", first.post.title)
        // comment_count arrives in snake case and is read as commentCount.
        assertEquals(2, first.post.commentCount)
        // a null field in a post keeps its default instead of becoming null
        assertEquals("", (cards!![1] as PostCard).post.title)

        val request = LocalApiServer.request("GET networks/7/spaces/7/feed")
        assertEquals("Bearer tok-7", request.authorization)
        // The query is split on & so the page and per_page check does not depend on parameter
        // order.
        assertTrue(request.query!!, request.query!!.split("&").containsAll(listOf("page=1", "per_page=5")))
    }
}
