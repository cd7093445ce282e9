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
            // The creator invites her to speak (the stand-in keeps the invitation as Grace's call does): the event reaches the
            // live space's channel as the Pusher client hands it on. She turns the first one down: the broadcast's log has it,
            // and she is back in the audience
            fun invited() {
                live.add("invitee_ids", com.google.gson.JsonArray().apply { add(101) })
                Realtime.getChannel("private-live-341")!!.onEvent(PusherEvent("attendee_promoted", "private-live-341", "",
                    """{"attendee_id":101,"live_space_id":341,"user_first_name":"Grace","attendee_count":2}"""))
            }
            invited()
            app.waitFor("Grace invited you to speak").click("Cancel")
            app.waitUntil("her answer") { app.store.all("livestream_logs").isNotEmpty() && "101" in live["viewer_ids"]?.toString().orEmpty() }
            assertEquals(listOf("ui_interaction_promotion_invite_rejected" to 101L), app.store.all("livestream_logs").map { it["event"].asString to it["member_id"].asLong })
            assertEquals("""{"role":"viewer"}""", app.server.request("PUT networks/7/live_spaces/341/attendees/101").body)
            invited()
            app.waitFor("Grace invited you to speak").click("OK")
            // On stage she sees her own tile and the speakers already there (the stand-in's attendees by role)
            app.waitFor("You have been added to the stage").waitFor("Ada Lovelace").waitFor("Grace Hopper")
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

    @Test
    fun job30_aHostGoesLiveFromTheFeedAsksAViewerOnStageAndEndsTheBroadcast() = AppDriver.start(signedInAs = "grace@example.org") {
        // Grace hosts the network (a test's own call), whose plan allows it live minutes
        it.store.get("members", 102L).add("membership", com.google.gson.JsonObject().apply { addProperty("role", "host") })
        it.store.get("networks", 7L).addProperty("live_minutes_allowed", 600)
    }.use { app ->
        val title = "Turning a walnut bowl, from the blank to the finish"
        app.tapIcon(R.drawable.ic_stream_20).click("Go live btn cta")
        val asked = mutableListOf<android.content.Intent>()
        app.waitUntil("the broadcast screen's start") { asked += generateSequence { shadowOf(app.activity).nextStartedActivity }.filter { it.component?.className == LiveBroadcastActivity::class.java.name }; asked.isNotEmpty() }
        val screen = Robolectric.buildActivity(LiveBroadcastActivity::class.java, asked.single()).setup()
        // Ready up: the network has live minutes left (the usage asked), so the engagement note shows; a blank title can't go live
        app.waitFor("Ready up").waitFor("Ready up live engagement")
        fun goLive(): android.view.View { var button: android.view.View = app.shownViews().first { it is TextView && it.text.toString() == "Go live btn cta" }
            while (!button.isClickable) button = button.parent as android.view.View; return button }
        assertFalse(app.typeUnder("Title", "   ").let { goLive().isEnabled })
        app.typeUnder("Title", title).click("Go live btn cta")
        // Live: the broadcast has her title
        app.waitUntil("the broadcast live") { app.store.all("live_spaces").size == 2 && !app.shows("Ready up") }.waitFor(title)
        val live = app.store.all("live_spaces").last()
        assertEquals(listOf(title, "102", "true"), listOf("name", "creator_id", "is_transmitting").map { live[it].asString })
        val at = app.boundsOf(title)
        assertTrue("title at $at", at.width() > 0 && at.left >= 0 && at.right <= screen.get().window.decorView.width)
        // Ada and Katherine watch (the video service would tell the server; the test's call does); its people list them
        live.add("viewer_ids", com.google.gson.JsonArray().apply { add(101); add(103) })
        app.tapIcon(R.drawable.ic_users_three).waitFor("All participants").waitFor("Katherine Johnson")
        // She asks Ada on stage: the stand-in keeps the invitation and the broadcast's log has it; Ada's menu then offers to
        // take it back, which sends her back to the audience
        fun adasMenu(): AppDriver {
            var row: android.view.View = app.shownViews().first { it is TextView && it.text.toString() == "Ada Lovelace" }
            while (row.findViewById<android.view.View>(R.id.more_menu_button) == null) row = row.parent as android.view.View
            row.findViewById<android.view.View>(R.id.more_menu_button).performClick()
            return app.idle()
        }
        adasMenu().click("Invite to Host").waitUntil("the invitation") { live["invitee_ids"]?.toString() == "[101]" }
        assertEquals(listOf("api_request_promotion_sent" to 101L), app.store.all("livestream_logs").map { it["event"].asString to it["attendee_id"].asLong })
        // Her row takes the role once the app has the server's answer, which may come after the stand-in kept it
        fun adasMenuOffers(entry: String) = app.waitUntil("Ada's menu offering \"$entry\"") { adasMenu().shows(entry) || app.click("Cancel").let { false } }
        adasMenuOffers("Resend Invite").click("Cancel Invite").waitUntil("the invitation taken back") { live["invitee_ids"]?.toString() == "[]" }
        assertEquals("[103,101]", live["viewer_ids"].toString())
        adasMenuOffers("Invite to Host").click("Cancel")
        // Leaving ends the broadcast, asked first: it stops transmitting and the screen closes
        app.tapIcon(R.drawable.ic_dismiss_circle_24).tapIcon(R.drawable.ic_dismiss_circle_24).waitFor("Stop the broadcast?").click("Live broadcast dialog stop positive")
        app.waitUntil("the broadcast ended") { !live["is_transmitting"].asBoolean && screen.get().isFinishing }
        screen.pause().stop().destroy()
    }
}
