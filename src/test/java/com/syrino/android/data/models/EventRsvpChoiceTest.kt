/*
 * Drives Event.handleRsvpClick against a signed-in app driver and reads what the server recorded.
 * The test taps an answer on the chooser that appears, waits until the event shows it, and then
 * reads the RSVP body the server received. The store holds post 321, and event() builds a new
 * Event from the stored JSON each time. This is how a change made to the store first, such as the
 * closed flag, reaches the event.
 */
package com.syrino.android.data.models

import com.google.gson.Gson
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.data.json.EventData
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.jobs.clickExactly
import com.syrino.android.jobs.signedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A screen that asks Event.handleRsvpClick with NONE: the member is asked first, and the answer chosen is sent. */
@RunWith(RobolectricTestRunner::class)
class EventRsvpChoiceTest {
    private val app = signedIn()

    @After
    fun close() {
        app.close()
        // Clears the session user after closing, so the next test does not start signed in.
        AppSession.currentUser = User.empty()
    }

    private fun event() = Event(Gson().fromJson(app.store.get("posts", 321L), EventData::class.java))

    private fun ask(event: Event, errors: MutableList<String> = mutableListOf()): MutableList<String> {
        // The success action does nothing. Failures are collected through the consumer, and idle
        // lets the chooser appear before the test taps it.
        event.handleRsvpClick(LocalApiServer.Screen(), RsvpResponse.NONE, MNAction { }, MNConsumer { errors.add(it.message.orEmpty()) })
        app.idle()
        return errors
    }

    /**
     * Parses the recorded RSVP request body and returns its status field.
     */
    private fun sentStatus() = Gson().fromJson(app.server.request("POST networks/7/posts/321/rsvps").body, Map::class.java)["status"]

    @Test
    fun theChosenAnswerIsSentAndAnAnswerChangedToNotGoingIsConfirmedFirst() {
        val event = event()
        ask(event)
        app.click("Maybe").waitUntil { event.response == RsvpResponse.MAYBE }
        assertEquals("maybe", sentStatus())
        // The server's copy of the post now counts one maybe answer.
        assertEquals(1, app.store.get("posts", 321L)["rsvp_maybe_count"].asInt)

        ask(event)
        // Changing the answer to Not going first asks for confirmation. clickExactly taps the
        // button whose label is exactly Save, and only then is the answer sent.
        app.click("Not going").waitFor("Are you sure").clickExactly("Save").waitUntil { event.response == RsvpResponse.NO }
        assertEquals("no", sentStatus())
    }

    @Test
    fun aClosedEventRefusesTheAnswerWithTheServersMessage() {
        app.store.get("posts", 321L).addProperty("rsvp_closed", true)
        val event = event()
        val errors = ask(event)
        // The refusal reaches the error consumer with the server's message, and the event keeps no
        // answer.
        app.click("Going").waitUntil { errors.isNotEmpty() }
        assertEquals(listOf("RSVPs are closed for Spoon carving night"), errors)
        assertEquals(RsvpResponse.NONE, event.response)
    }
}
