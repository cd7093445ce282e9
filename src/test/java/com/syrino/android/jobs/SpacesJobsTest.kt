package com.syrino.android.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.data.constants.AppState
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.AppDriver
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.data.models.User
import com.pusher.client.channel.PusherEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The part spaces' jobs from the start (shared/jobs.md 27 to 34), with the server stand-in. Until AppDriver starts
 * the app signed in, [signedIn] starts it and then gives the session the stand-in's member, as sign-in does.
 */
/** Ends the app and forgets the spaces and member it held, so that the class's next test starts from its own stand-in. */
fun AppDriver.closeForgettingSpaces() {
    close()
    com.syrino.android.app.models.spaces.Spaces.clearCache()
    AppSession.currentUser = User.empty()
}

fun signedIn(memberId: Long = 101L): AppDriver {
    // The realtime client needs a key to be built; no realtime server answers it here.
    Config.set(Config.KEY_PUSHER_APP_KEY, "stand-in")
    val app = AppDriver.start(signedInAs = "ada@example.org") { server ->
        server.store.get("members", memberId).addProperty("channel_name", "private-member-$memberId")
    }
    if (App.currentState != AppState.NORMAL) {
        val member = app.store.get("members", memberId)
        AppSession.currentNetwork = Network.from(Gson().fromJson(app.store.get("networks", 7L), NetworkData::class.java))
        AppSession.storeUserToken(7L, app.store.issueMemberToken(memberId))
        AppSession.currentUser = User(Gson().fromJson(app.store.public(member), UserData::class.java))
    }
    // As completing a sign-in does (AppSession); the start from a stored session has subscribed none so far.
    if (Realtime.getChannel(User.current().channelName) == null) RealtimeSession.registerSessionChannels()
    return app
}

/** Clicks the shown view whose text is exactly [text] (AppDriver.click takes the first text that contains it). */
@Suppress("UNCHECKED_CAST")
fun AppDriver.clickExactly(text: String): AppDriver {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        .get(global.getMethod("getInstance").invoke(null)) as List<View>
    fun find(view: View): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var target = views.reversed().firstNotNullOfOrNull(::find) ?: error("no \"$text\" to click; the screen shows:\n${screen().joinToString("\n")}")
    while (!target.isClickable && target.parent is View) target = target.parent as View
    target.performClick()
    return idle()
}

// By name: the jobs that open a space's link run before job 32 (after its web page, a space's link was left unanswered)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class SpacesJobsTest {
    private val app = signedIn()

    @After
    fun close() {
        app.close()
        RealtimeSession.unregisterSessionChannels()
        AppSession.currentUser = User.empty()
    }

    @Test
    fun job34_anAutomationPopUpHandedToTheSubscribedListenerShowsAndOpensItsLink() {
        // As the Pusher client would: the event reaches the listener that the session subscribed on the member's channel.
        val channelName = User.current().channelName
        val channel = Realtime.getChannel(channelName)!!
        channel.onEvent(PusherEvent("modal_triggered", channelName, "", """{"title": "Broken"""))
        app.idle()
        assertFalse(app.shows("Broken"))
        val link = "${app.server.url}spaces/7/spaces/301"
        channel.onEvent(PusherEvent("modal_triggered", channelName, "", """{"title":"You made it!",
            "description":"Your first week in Riverside Makers","button_text":"See the Woodshop","button_url":"$link"}"""))
        app.waitFor("You made it!").waitFor("Your first week in Riverside Makers").click("See the Woodshop")
        assertEquals(link, shadowOf(app.activity).nextStartedActivity.dataString)
    }

    private fun requested(method: String, path: String) = app.server.requests.any { it.method == method && it.path == path }

    @Test
    fun job27_aSpaceOpensFromItsLinkWithItsAboutPageAndAGatedSpaceStaysClosed() {
        app.openLink("spaces/7/spaces/301").waitFor("Woodshop").waitFor("Join")
        app.openLink("spaces/7/spaces/304/about").waitFor("The studio's members-only space")
        // The gated space offers no joining to a member without its plan: only its creator's contact.
        assertTrue(app.shows("Contact creator"))
        assertTrue(app.shows("Nonpublic space info: Paid"))
        assertTrue(requested("GET", "networks/7/spaces/304"))
    }

    @Test
    fun job27_aSpaceIsJoinedFromItsScreenLeftFromItsSettingsAndItsDiscoveryTabListsTheSpacesToJoin() {
        app.store.get("members", 102L).add("flex_space_ids", com.google.gson.JsonArray().apply { add(301) })
        app.openLink("spaces/7/spaces/301").waitFor("Woodshop").clickExactly("Join")
        app.waitUntil("the join kept") { 301L in app.store.get("members", 101L).getAsJsonArray("flex_space_ids").map { it.asLong } }
        app.click("Feature discovery").waitFor("Garden Club")
        assertTrue(requested("GET", "networks/7/spaces/301/search/gallery"))
        assertFalse(app.shows("Soldering 101"))
        // Left from its about page's space settings (another member stays, so the page offers leaving)
        app.openLink("spaces/7/spaces/301/about").click("Space settings").click("Settings space management leave space")
        app.clickExactly("Space management leave space")
        app.waitUntil("the leave") { requested("DELETE", "networks/7/current_user/spaces/301") }
        assertFalse(301L in app.store.get("members", 101L).getAsJsonArray("flex_space_ids").map { it.asLong })
    }

    @Test
    fun job29_anRsvpFromASpacesEventCardReachesTheStandInAndItsEventsTabAsksForItsEvents() {
        // RSVPs close while the feed is open: the app shows the refusal, and the answer is kept once they open again
        app.openLink("spaces/7/spaces/301").waitFor("Action button rsvp")
        val event = app.store.get("posts", 321L).apply { addProperty("rsvp_closed", true) }
        app.click("Action button rsvp").click("Going")
        app.waitFor("RSVPs are closed for Spoon carving night")
        event.addProperty("rsvp_closed", false)
        app.click("Action button rsvp").click("Going").waitFor("Public event info rsvp yes")
        assertEquals("yes", app.store.get("members", 101L).getAsJsonObject("rsvps_by_event_ids")["321"].asString)
        app.click("Feature events")
        app.waitUntil("the space's events") { requested("GET", "networks/7/spaces/301/event_instances/upcoming") }
        app.openLink("spaces/7/posts/321").waitFor("Friday, January 10, 2031")
    }

    @Test
    fun job31_theAccountSettingsOpenTheWalletsScreenWithTheStandInsWalletAndAWalletIsUnlinked() {
        val wallet = app.store.add("wallets", com.google.gson.JsonObject().apply {
            addProperty("member_id", 101); addProperty("address", "0x12ab00000000000000000000000000000000f3c9"); addProperty("provider", "metamask")
        })
        app.openLink("spaces/7/app-settings").click("Settings systemsection account").click("Web3 fragment wallets select")
        // Unlinked elsewhere meanwhile: the app shows the stand-in's refusal; once it is back, unlinking goes through
        app.waitFor("metamask")
        app.store.remove("wallets", wallet["id"].asLong)
        app.click("Generic unlink").waitFor("No such wallet")
        app.store.add("wallets", wallet)
        app.click("Generic unlink")
        app.waitUntil("the unlink") { app.server.requests.count { it.method == "DELETE" && it.path.startsWith("networks/7/current_user/wallets/") } == 2 }
        assertTrue(app.store.where("wallets", "member_id", 101L).isEmpty())
    }

    @Test
    fun job32_anAdminLinkOpensTheWebPageAtTheStandInsUrl() {
        app.openLink("spaces/7/settings/members")
        app.waitUntil("the page's access token") { requested("GET", "networks/7/current_user/mobile_user_access_token") }
        val pages = mutableListOf<android.webkit.WebView>()
        app.waitUntil("the web page") {
            pages.clear()
            fun walk(view: View) { if (view is android.webkit.WebView) pages += view; if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) } }
            val global = Class.forName("android.view.WindowManagerGlobal")
            @Suppress("UNCHECKED_CAST") (global.getDeclaredField("mViews").apply { isAccessible = true }
                .get(global.getMethod("getInstance").invoke(null)) as List<View>).forEach(::walk)
            pages.any { shadowOf(it).lastLoadedUrl != null }
        }
        assertEquals("${app.server.url.trimEnd('/')}/spaces/7/settings/members", shadowOf(pages.single()).lastLoadedUrl)
        // The page is closed as a person leaves it
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle()
    }

    @Test
    fun job28_aCourseShowsItsContentsFromTheStandInAndALockedLessonStaysLocked() {
        app.openLink("spaces/7/spaces/303/content").waitFor("Tools and safety").waitFor("Your first joint")
        assertTrue(requested("GET", "networks/7/current_user/courses/303/progress"))
        assertTrue(requested("GET", "networks/7/spaces/303/content"))
        app.click("Surface mount").waitFor("Locked content")
        assertFalse(app.server.requests.any { it.method == "PUT" })
    }

    /** Ada joins the course Soldering 101 from its table of contents, then opens it again as its member. */
    private fun openCourseAsMember() {
        app.openLink("spaces/7/spaces/303/content").waitFor("Your first joint").clickExactly("Join")
        // The join's answer taken in by the app before the course opens again (a request is listed as it arrives)
        app.waitUntil("the join") { User.current().isMemberOf(303L, "SolmeBex") }
        app.openLink("spaces/7/spaces/303/content").waitUntil("the contents as a member") { app.shows("Your first joint") && "Join" !in app.screen() }
    }

    @Test
    fun job28_aLessonCompletedFromTheContentsUpdatesTheProgressAndALockedLessonShowsTheAppsLockedDialog() {
        openCourseAsMember()
        app.click("Your first joint").waitFor("Lesson complete").click("Lesson complete")
        app.waitUntil("the completion") { app.server.requests.any { it.method == "PUT" && it.path == "networks/7/posts/332/progress" && it.query == "state=completed" } }
        assertEquals(listOf(332L), app.store.get("members", 101L).getAsJsonArray("completed_lesson_ids").map { it.asLong })
        // The contents opened again: one of the three open items done, their progress bar shows a third
        app.openLink("spaces/7/spaces/303/content")
        app.waitUntil("the progress") { app.shownViews().any { it is android.widget.ProgressBar && it.progress == 33 } }
        app.click("Surface mount").waitFor("Locked locked subtitle")
        assertFalse(app.server.requests.any { it.method == "PUT" && it.path == "networks/7/posts/333/progress" && it.query != null })
    }

    @Test
    fun job16_aQuizOpensFromTheCourseAndItsResultsCountAWrongAnswer() {
        openCourseAsMember()
        app.click("Solder check").waitFor("Start Quiz").click("Start Quiz").waitFor("What do you heat first?").click("The solder").click("Next")
        app.waitFor("What clears the fumes?").click("A fan").click("External onboarding screening questions submit")
        // The stand-in grades the answers it holds: one of two right, the pass mark 50; the wrong one shows its right answer
        app.waitFor("Quiz score value: 1, 2, 50").waitFor("Results correct answer")
        assertEquals("passed", app.store.all("quiz_attempts").single()["status"].asString)
    }
}
