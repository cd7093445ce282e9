/*
 * Answers API calls with canned responses. Each test registers the response for a method and path,
 * runs an Event or Person call with callbacks that set a done flag, and waits until either
 * callback has run. Before each test the server is started, signed in to network 7, and given
 * session user 1, and the default time zone is set to UTC. Afterwards the user and the device's
 * zone are restored. Fixing the zone makes the fallback time zone in the last test predictable.
 */
package com.syrino.android.data.models

import com.google.gson.JsonParser
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.features.events.api.RsvpResponse
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Events: answering RSVP for the shown instance, events loaded from the server, and their time zone. */
@RunWith(RobolectricTestRunner::class)
class EventTest {
    /**
     * Read when the test object is constructed, before signIn changes the default, so signOut can
     * put it back.
     */
    private val deviceZone = TimeZone.getDefault()

    private fun recurringEvent(instanceId: String, index: String) = Event(EventData().apply {
        id = 55L
        isRecurring = true
        rsvpEnabled = true
        currentInstance = EventInstanceData().apply { this.id = instanceId; this.index = index; startsAt = "2030-01-10T18:00:00Z" }
    })

    /** Taps [response] on [event] as a screen does; returns the error, if any. */
    private fun rsvp(event: Event, response: RsvpResponse): CommandError? {
        var done = false
        var error: CommandError? = null
        // Both callbacks set done, so the wait ends on success or failure. Only the failure
        // callback stores the error.
        event.handleRsvpClick(LocalApiServer.Screen(), response, MNAction { done = true }, MNConsumer { error = it; done = true })
        // Returns only once one of the callbacks has run, so the event and the recorded request
        // are final when they are read.
        LocalApiServer.awaitMain { done }
        return error
    }

    @Before
    fun signIn() {
        LocalApiServer.start()
        LocalApiServer.signIn(7L, "tok-7")
        AppSession.currentUser = User(UserData().apply { id = 1L })
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }

    @After
    fun signOut() {
        AppSession.currentUser = User.empty()
        TimeZone.setDefault(deviceZone)
    }

    @Test
    fun anRsvpToARecurringEventIsSentAndKeptForTheShownInstanceOnly() {
        // The response body is empty, so the kept answer can only come from what was sent.
        LocalApiServer.answer("POST networks/7/posts/55/rsvps", 200, "{}")
        val event = recurringEvent("inst-2", "20300110")

        assertEquals(null, rsvp(event, RsvpResponse.YES))

        val body = JsonParser.parseString(LocalApiServer.request("POST networks/7/posts/55/rsvps").body).asJsonObject
        assertEquals("yes", body["status"].asString)
        // The body carries the instance's index, not its id, to name the shown instance.
        assertEquals("20300110", body["instance_index"].asString)
        assertEquals(RsvpResponse.YES, event.response)
        // The user keeps the answer: a fresh copy of the instance shows it, another instance does not.
        assertEquals(RsvpResponse.YES, recurringEvent("inst-2", "20300110").response)
        assertEquals(RsvpResponse.NONE, recurringEvent("inst-3", "20300117").response)
    }

    @Test
    fun aRefusedRsvpReachesTheScreenAndLeavesNoAnswer() {
        LocalApiServer.answer("POST networks/7/posts/55/rsvps", 422, """{"error":"RSVPs are closed"}""")
        val event = recurringEvent("inst-2", "20300110")

        val error = rsvp(event, RsvpResponse.YES)

        // A refusal with status 422 reaches the screen as a CommandError carrying that status.
        assertTrue(error!!.isStatus(422))
        assertEquals(RsvpResponse.NONE, event.response)
        assertFalse(event.hasUserRsvp())
    }

    @Test
    fun aMembersUpcomingEventFromTheServerShowsItsInstanceAndTimes() {
        // Each item is an instance carrying its event, as the server sends a member's upcoming events.
        LocalApiServer.answer("GET networks/7/spaces/7/members/2/event_instances", 200, """{"items":[
            {"id":"inst-9","index":"20300110","starts_at":"2030-01-10T23:00:00Z","ends_at":"2030-01-11T01:00:00Z",
             "event":{"id":55,"type":"event","title":"Book night","time_zone":"America/New_York","is_recurring":true}}]}""")
        // Person 2 matches members/2 in the registered path.
        val member = Person.create(PersonThinData().apply { id = 2L; firstName = "Ada" })
        var done = false
        member.fetchSupplementalData(LocalApiServer.Screen(), MNAction { done = true }, MNConsumer { done = true },
            Person.SupplementalData.EVENTS)
        LocalApiServer.awaitMain { done }

        // single fails unless exactly one event was built from the one instance.
        val event = member.eventsList.single()
        assertEquals(55L, event.id)
        assertEquals("Book night", event.title)
        assertEquals("20300110", event.instanceIndex)
        // 23:00 UTC on 10 January is 18:00 in New York at UTC−5. The end, 01:00 UTC the next day,
        // is 20:00 local. Both times are taken from the instance and shown in the event's own
        // zone.
        assertEquals(ZonedDateTime.parse("2030-01-10T18:00:00-05:00[America/New_York]"), event.eventStart)
        assertEquals(ZonedDateTime.parse("2030-01-10T20:00:00-05:00[America/New_York]"), event.eventEnd)
    }

    @Test
    fun anEventIsShownInItsOwnTimeZoneAndInTheDevicesWhenItNamesNoneOrAnUnknownOne() {
        fun event(zone: String) = Event(EventData().apply {
            timeZone = zone
            currentInstance = EventInstanceData().apply { startsAt = "2030-01-10T23:00:00Z" }
        })

        val newYork = event("America/New_York")
        // The same instant, 23:00 UTC, becomes hour 18 in New York, and the zone is shown because
        // it is the event's own.
        assertEquals(18, newYork.eventStart.hour)
        assertTrue(newYork.shouldShowTimezone())
        // No end: the event ends when it starts.
        assertEquals(newYork.eventStart, newYork.eventEnd)
        // An empty name and an unknown name both fall back to the device zone, UTC here. So the
        // hour stays 23 and no zone is shown.
        for (zone in listOf("", "Mars/Olympus")) {
            val local = event(zone)
            assertEquals(ZoneId.of("UTC"), local.eventStart.zone)
            assertEquals(23, local.eventStart.hour)
            assertFalse(local.shouldShowTimezone())
        }
    }
}
