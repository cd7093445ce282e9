/*
 * Runs joins and leaves against a server preloaded with spaces 302 and 304, through the app object
 * from signedIn. fetch refreshes a space by id and waits for it. result runs a join or leave and
 * turns its outcome into an error message or null, so each test can compare outcomes with
 * assertEquals. After each test, close runs closeForgettingSpaces.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.jobs.closeForgettingSpaces
import com.syrino.android.jobs.signedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space fetched from the stand-in is joined and left; a space gated by a plan stays closed without it. */
@RunWith(RobolectricTestRunner::class)
class SolmeBexMembershipTest {
    private val app = signedIn()
    private val screen = LocalApiServer.Screen()

    @After
    fun close() = app.closeForgettingSpaces()

    private fun fetch(id: Long): SolmeBex {
        var space: SolmeBex? = null
        // The failure callback rethrows the error instead of recording it.
        SolmeBex.refresh(screen, id, MNConsumer { space = it }, MNConsumer { throw it })
        app.waitUntil { space != null }
        return space!!
    }

    /** Runs [call] with its callbacks; answers the error's message, or null when it succeeded. */
    private fun result(call: (MNAction, MNConsumer<com.syrino.android.app.network.CommandError>) -> Unit): String? {
        var done = false
        var error: String? = null
        // Both callbacks set done, but only the failure callback records a message.
        call(MNAction { done = true }, MNConsumer { error = it.message; done = true })
        app.waitUntil { done }
        return error
    }

    @Test
    fun aMemberJoinsAnOpenSpaceAndLeavesIt() {
        val garden = fetch(302L)
        assertEquals("Garden Club", garden.name)
        assertFalse(garden.isMember)

        assertEquals(null, result { done, fail -> garden.join(screen, done, fail) })
        assertTrue(garden.isMember)
        // Fetching again checks that the server kept the membership, not only the local object.
        assertTrue(fetch(302L).isMember)

        assertEquals(null, result { done, fail -> garden.leave(screen, done, fail) })
        assertFalse(garden.isMember)
        assertFalse(fetch(302L).isMember)
    }

    @Test
    fun aSpaceGatedByAPlanStaysClosedToAMemberWithoutIt() {
        val studio = fetch(304L)
        // isJoinable is already false, and join still reports a failure whose message names the
        // plan.
        assertFalse(studio.isJoinable)
        assertEquals("Pro Studio is open to members with its plan", result { done, fail -> studio.join(screen, done, fail) })
        assertFalse(studio.isMember)
        assertFalse(fetch(304L).isMember)
    }
}
