/*
 * Checks, against LocalApiServer, that Space.refresh sends its request once more when the answer
 * is a gateway status (502 or 504): the retry's answer reaches the caller, and a retry that also
 * fails is reported with no third request. setUp clears the server's answers and requests, signs
 * in to network 7 and clears the Spaces cache, so each refresh goes to the server.
 */
package com.syrino.android.app.network

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Space
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A gateway failure (HTTP 502/504) on the way to the server is retried once (CommandExecutor/Command). */
@RunWith(RobolectricTestRunner::class)
class GatewayRetryTest {
    private val route = "GET networks/7/spaces/12"
    private val bookClub = """{"id":"12","type":"space","space":{"id":12,"name":"Book Club"}}"""
    private val badGateway = """{"error":"Bad gateway"}"""

    @Before
    fun setUp() {
        LocalApiServer.start()
        LocalApiServer.signIn(7, "tok-7")
        Spaces.clearCache()
    }

    /**
     * Answers arrive on the main thread, so awaitMain runs the main looper until either callback
     * has fired.
     */
    private fun openSpace(): Pair<Space?, CommandError?> {
        var space: Space? = null
        var error: CommandError? = null
        Space.refresh(LocalApiServer.Screen(), 12, null, null, { space = it }, MNConsumer { error = it })
        LocalApiServer.awaitMain { space != null || error != null }
        return space to error
    }

    @Test
    fun aBadGatewayIsRetriedAndTheRetrysAnswerReachesTheCaller() {
        LocalApiServer.answerInTurn(route, 502 to badGateway, 200 to bookClub)

        val (space, error) = openSpace()

        assertEquals(null, error)
        assertEquals("Book Club", space!!.name)
        // The first request got the 502, and the second is its retry.
        assertEquals(2, LocalApiServer.requests.size)
    }

    @Test
    fun aSecondGatewayFailureIsNotRetriedAgainButReported() {
        // The first answer is 504 and the retry's is 502, so the reported 502 comes from the
        // retry, and the 200 is never requested.
        LocalApiServer.answerInTurn(route, 504 to badGateway, 502 to badGateway, 200 to bookClub)

        val (space, error) = openSpace()

        assertEquals(null, space)
        assertTrue(error!!.isStatus(502))
        assertEquals(2, LocalApiServer.requests.size)
    }
}
