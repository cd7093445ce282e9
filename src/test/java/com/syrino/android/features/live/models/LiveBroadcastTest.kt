package com.syrino.android.features.live.models

import com.google.gson.Gson
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.jobs.closeForgettingSpaces
import com.syrino.android.jobs.signedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Taking a seat in a live space gets its meeting from the stand-in; leaving gives the seat back; a space not live refuses. */
@RunWith(RobolectricTestRunner::class)
class LiveBroadcastTest {
    private val app = signedIn()
    private val screen = LocalApiServer.Screen()

    @After
    fun close() = app.closeForgettingSpaces()

    private fun live() = app.store.get("live_spaces", 341L)

    private fun join(): Pair<ChimeMeetingData?, String?> {
        LiveSpace.getOrCreate(Gson().fromJson(live(), LiveSpaceData::class.java))
        var meeting: ChimeMeetingData? = null
        var error: String? = null
        LiveBroadcast.create(341L, 301L, LiveBroadcastRole.VIEWER)
            .joinAsSpeaker(screen, MNConsumer { meeting = it }, MNConsumer { error = it.message })
        app.waitUntil { meeting != null || error != null }
        return meeting to error
    }

    @Test
    fun aMemberJoinsTheMeetingOfALiveSpaceAndLeavesIt() {
        val meeting = join().first!!
        assertEquals("meeting-341", meeting.meeting.meetingId)
        assertEquals("101", meeting.attendee.attendeeId)
        assertEquals(listOf(101L), live()["attendee_ids"].asJsonArray.map { it.asLong })

        var left = false
        (Spaces.get(341L) as LiveSpace).leaveAsAttendee(101L, MNAction { left = true }, MNConsumer { throw it })
        app.waitUntil { left }
        assertEquals(0, live()["attendee_ids"].asJsonArray.size())

        live().addProperty("is_transmitting", false)
        Spaces.clearCache()
        assertEquals(null to "Woodshop live is not live", join())
    }
}
