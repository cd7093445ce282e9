/*
 * Tests how LiveSpaceImpl handles realtime attendee events, its bulk invite call and its
 * picture-in-picture announcements. update builds an attendee record and passes it, with an event
 * name, to updateFromRealtime, and roles reads the resulting participantPresence as id and role
 * pairs. signIn starts LocalApiServer with network 5 and user 1 current, and it collects every
 * event from the app's event bus into events through a scope that signOut cancels.
 */
package com.syrino.android.app.models.spaces

import android.os.Looper
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.live.api.LiveSpacePipModeUpdatedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveSpaceImplTest {
    /**
     * Live space id 30 appears both in the bulk-promotion route and in the expected
     * picture-in-picture events.
     */
    private val live = LiveSpaceImpl(LiveSpaceData().apply { id = 30L })
    private val events = mutableListOf<Event>()
    /**
     * Dispatchers.Unconfined runs the collector at once on the calling thread up to its first
     * suspension, so the subscription already exists when a test starts; the Job lets signOut
     * cancel it.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined + Job())

    /**
     * By default the record describes attendee 8 as a viewer with a count of one;
     * remainingInvitesCount is always 4, which the second test reads back.
     */
    private fun update(name: String, userId: Long = 8L, role: LiveBroadcastRole = LiveBroadcastRole.VIEWER, count: Int = 1) =
        live.updateFromRealtime(name, LiveVideoAttendeeUpdateData().apply {
            attendeeId = userId; user = PersonThinData().apply { id = userId }; this.role = role
            attendeeCount = count; remainingInvitesCount = 4
        })

    private fun roles() = live.participantPresence.map { it.id to it.role }

    @Before
    fun signIn() {
        LocalApiServer.start()
        LocalApiServer.signIn(5L, "token-5")
        AppSession.currentNetwork = Network.from(NetworkData().apply { id = 5L; networkId = 5L })
        AppSession.currentUser = User(UserData().apply { id = 1L })
        scope.launch { MBApplication.eventBus.subscribe().collect { events += it } }
    }

    @After
    fun signOut() {
        scope.cancel()
        AppSession.currentUser = User.empty()
    }

    @Test
    fun attendeesJoinArePromotedDemotedAndLeaveAsTheRealtimeChannelSays() {
        update("attendee_joined", count = 12)
        assertEquals(listOf(8L to LiveBroadcastRole.VIEWER), roles())
        assertEquals(12, live.memberCount)
        // Promoted and demoted switch attendee 8 between VIEWER and INVITEE without adding a
        // second entry, so presence holds one entry per attendee.
        update("attendee_promoted")
        assertEquals(listOf(8L to LiveBroadcastRole.INVITEE), roles())
        update("attendee_demoted")
        assertEquals(listOf(8L to LiveBroadcastRole.VIEWER), roles())
        // Leaving removes the entry altogether rather than changing its role, and the event's
        // count of 11 becomes memberCount.
        update("attendee_left", count = 11)
        assertEquals(emptyList<Pair<Long, LiveBroadcastRole>>(), roles())
        assertEquals(11, live.memberCount)
    }

    @Test
    fun aRejectedInviteReturnsTheAttendeeToTheAudienceAndUnknownEventsOnlyUpdateCounts() {
        update("attendee_joined", role = LiveBroadcastRole.INVITEE)
        // The rejected event returns the INVITEE from the join to VIEWER.
        update("attendee_rejected")
        assertEquals(listOf(8L to LiveBroadcastRole.VIEWER), roles())
        // This event name is not one of those handled above, and it is sent for attendee 9, who
        // never joined. It adds no one to presence, yet it still sets memberCount to 40 and leaves
        // remainingInvitesCount at 4.
        update("attendee_waved", userId = 9L, count = 40)
        assertEquals(listOf(8L to LiveBroadcastRole.VIEWER), roles())
        assertEquals(40, live.memberCount)
        assertEquals(4, live.remainingInvitesCount)
    }

    @Test
    fun aBulkInviteToSpeakChangesTheRolesOnlyOnceTheServerAcceptsIt() {
        update("attendee_joined", userId = 8L)
        update("attendee_joined", userId = 9L)
        val route = "POST networks/5/live_spaces/30/attendees/bulk_promotions"
        // A 422 comes first: both attendees must stay VIEWER, which shows that roles change only
        // after the server accepts.
        LocalApiServer.answer(route, 422, """{"error":"full"}""")
        var error: CommandError? = null
        live.inviteLiveAttendees(LocalApiServer.Screen(), live.participantPresence.toList(), MNAction { }, MNConsumer { error = it })
        // Waits until the error callback has run before the roles are read.
        LocalApiServer.awaitMain { error != null }
        assertEquals(listOf(8L to LiveBroadcastRole.VIEWER, 9L to LiveBroadcastRole.VIEWER), roles())

        LocalApiServer.answer(route, 200, "{}")
        var invited = false
        live.inviteLiveAttendees(LocalApiServer.Screen(), live.participantPresence.toList(), MNAction { invited = true }, MNConsumer { })
        LocalApiServer.awaitMain { invited }
        // The body lists both attendee ids in presence order, 8 then 9.
        assertEquals("""{"attendee_ids":[8,9]}""", LocalApiServer.requests.last().body)
        assertEquals(listOf(8L to LiveBroadcastRole.INVITEE, 9L to LiveBroadcastRole.INVITEE), roles())
    }

    @Test
    fun pictureInPictureIsAnnouncedOnlyWhenItChanges() {
        live.isInPipMode = true
        // Setting the same value twice produces one event, so the expected list has exactly two
        // entries: true, then false.
        live.isInPipMode = true
        live.isInPipMode = false
        // Drains pending main-looper work before the collected events are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(LiveSpacePipModeUpdatedEvent(30L, true), LiveSpacePipModeUpdatedEvent(30L, false)),
            events.filterIsInstance<LiveSpacePipModeUpdatedEvent>())
    }
}
