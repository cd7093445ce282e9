/*
 * Tests Space.getOrFetch against network 7 with token tok-7. The Spaces cache is cleared before
 * each test so every test starts empty. open resets both result fields, requests a space with
 * invite token inv-1 and waits until either callback runs.
 */
package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.LocalApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Opening a space: Space.getOrFetch loads it from the server once and keeps it for the session. */
@RunWith(RobolectricTestRunner::class)
class SpaceLoadTest {
    private var space: Space? = null
    private var error: CommandError? = null

    @Before
    fun setUp() {
        LocalApiServer.start()
        LocalApiServer.signIn(7, "tok-7")
        Spaces.clearCache()
    }

    private fun open(spaceId: Long) {
        // Clearing both fields first lets the second open in a test be judged on its own.
        space = null; error = null
        Space.getOrFetch(LocalApiServer.Screen(), spaceId, "inv-1", null, { space = it }, MNConsumer { error = it })
        LocalApiServer.awaitMain { space != null || error != null }
    }

    @Test
    fun aSpaceIsLoadedFromTheServerOnceAndThenServedFromTheSessionCache() {
        LocalApiServer.answer("GET networks/7/spaces/12", 200,
            """{"id":"12","type":"space","space":{"id":12,"name":"Book Club","description":"We read"}}""")

        open(12)
        val loaded = space!!
        assertEquals(12L, loaded.id)
        assertEquals("Book Club", loaded.name)
        val request = LocalApiServer.request("GET networks/7/spaces/12")
        assertEquals("Bearer tok-7", request.authorization)
        // The query is split on & so the check does not depend on parameter order.
        assertTrue(request.query!!, request.query!!.split("&").contains("invite_token=inv-1"))

        open(12)
        // The same instance comes back and the request count stays at one, so the second open was
        // served without a server call.
        assertSame(loaded, space)
        assertEquals(1, LocalApiServer.requests.size)
    }

    @Test
    fun aServerErrorReachesTheCallerAsCommandErrorAndNothingIsCached() {
        LocalApiServer.answer("GET networks/7/spaces/13", 404, """{"error":"This space was deleted"}""")

        open(13)

        assertEquals(null, space)
        assertTrue(error!!.isStatus(404))
        assertEquals("This space was deleted", error!!.message)
        // A failed load leaves nothing in the cache for id 13.
        assertFalse(Spaces.isCached(13))
    }
}
