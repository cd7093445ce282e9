package com.syrino.android.jobs

import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.pusher.client.channel.PusherEvent
import com.syrino.android.R
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.AppDriver
import com.syrino.android.features.live.context.LiveBroadcastActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The part spaces' live video (shared/jobs.md, job 30) from the start, with the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveJobsTest {
    @Test
    fun job30_aLiveSpaceOpensFromItsLinkAnInvitationToSpeakJoinsItsMeetingAndLeavingGivesTheSeatBack() =
        AppDriver.start(signedInAs = "ada@example.org").use { app ->
            fun requested(method: String, path: String) = app.server.requests.any { it.method == method && it.path == path }
            fun broadcasts() = generateSequence { shadowOf(app.activity).nextStartedActivity }.filter { it.component?.className == LiveBroadcastActivity::class.java.name }.toList()
            fun attendees() = app.store.get("live_spaces", 341L).getAsJsonArray("attendee_ids")?.map { it.asLong }.orEmpty()
            // A link to the broadcast while it is off air: the app's own message, and no broadcast screen
            val live = app.store.get("live_spaces", 341L).apply { addProperty("is_transmitting", false) }
            app.openLink("spaces/7/live_spaces/341").waitFor("Live not currently transmitting")
            // The dialog has no body word under its title, only its button
            assertTrue(app.screen().toString(), app.boundsOf("Okay").width() > 0 && "Empty" !in app.screen())
            assertTrue(broadcasts().isEmpty())
            live.addProperty("is_transmitting", true)
            app.openLink("spaces/7/live_spaces/341")
            val asked = mutableListOf<android.content.Intent>()
            app.waitUntil("the broadcast screen's start") { asked += broadcasts(); asked.isNotEmpty() }
            // Android starts the screen that the app asked for; the member watches, holding no seat yet
            val screen = Robolectric.buildActivity(LiveBroadcastActivity::class.java, asked.single()).setup()
            app.waitFor("Woodshop live")
            assertTrue(attendees().isEmpty())
            // No loading dialog is left from the start, and the title reads light, laid out on the broadcast's dark screen
            assertFalse(app.loadingDialogShown())
            val title = app.shownViews().first { it is TextView && it.text.toString() == "Woodshop live" } as TextView
            val at = app.boundsOf(title)
            assertTrue("title at $at", at.width() > 0 && at.height() > 0 && at.left >= 0 && at.right <= screen.get().window.decorView.width)
            assertTrue(ColorUtils.calculateLuminance(title.currentTextColor) > 0.5)
            // The creator invites her to speak: the event reaches the live space's channel as the Pusher client hands it on
            Realtime.getChannel("private-live-341")!!.onEvent(PusherEvent("attendee_promoted", "private-live-341", "",
                """{"attendee_id":101,"live_space_id":341,"user_first_name":"Grace","attendee_count":2}"""))
            app.waitFor("Grace invited you to speak").click("OK")
            app.waitFor("You have been added to the stage").waitFor("Ada Lovelace")
            assertTrue(requested("POST", "networks/7/live_spaces/341/attendees"))
            assertEquals(listOf(101L), attendees())
            // Leaving: she stops speaking (asked first), then leaves the broadcast, which gives her seat back
            app.tapIcon(R.drawable.ic_dismiss_circle_24).waitFor("Stop speaking?").click("OK")
            app.tapIcon(R.drawable.ic_dismiss_circle_24)
            app.waitUntil("the seat given back") { requested("DELETE", "networks/7/live_spaces/341/attendees/101") }
            assertTrue(attendees().isEmpty())
            assertTrue(screen.get().isFinishing)
            screen.pause().stop().destroy()
        }
}
