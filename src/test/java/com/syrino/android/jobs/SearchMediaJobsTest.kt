package com.syrino.android.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.contexts.AppDriver
import com.syrino.android.contexts.MBApplication
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The part content's jobs 16 (quizzes), 17 (search and hashtags) and 18 (media), each from the app's start. */
@RunWith(RobolectricTestRunner::class)
class SearchMediaJobsTest {
    @Test
    fun searchFindsPostsByTermAndHashtag() = signedIn { app ->
        app.cardOf("Dovetail jig plans")
        // Search from the Woodshop's feed: the space's highlighted hashtags show, and a tapped one finds its posts.
        MBApplication.navigationBus.post(NavigateToFeed(31))
        app.waitUntil("the space's feed") { app.server.requests.any { it.path == "networks/7/spaces/31/feed" } }
        openSearchTab(app)
        app.waitUntil("the space's hashtags") { "woodworking" in app.screen() }.click("woodworking")
        app.waitFor("my jig for hand-cut dovetails")
        assertTrue(app.server.requests.any { it.path == "networks/7/spaces/31/search" && it.query!!.contains("term=%23woodworking") })
        assertFalse(app.shows("introductions") || app.shows("Say hello and show what you build"))
        // A term that nothing holds (typed once the bar has settled on the hashtag): the app's own empty state.
        repeat(30) { app.idle() }
        search(app, "marquetry")
        app.waitFor("No results")
        // A space of the test's own: its row opens the space in front, with no loading dialog left; Back returns to the results.
        app.store.add("spaces", JsonParser.parseString("""{"id": 33, "name": "Print Shop", "description": "Letterpress and screens", "privacy": "public",
            "network_id": 7, "discoverable": true, "joinable": true, "navigation_tabs": [{"id": 4, "feature": "feed", "display_name": "Feed", "position": 0}]}""").asJsonObject)
        search(app, "print")
        app.waitFor("Print Shop").click("Print Shop").waitUntil("the space in front") { !app.shows("Search toolbar") && app.shows("Print Shop") }
        assertTrue(app.server.requests.any { it.path == "networks/7/spaces/33/feed" } && loadingDialogs(app).isEmpty())
        app.activity.onBackPressed()
        app.waitFor("Search toolbar").waitFor("Print Shop")
        // A term that matches a member's name (typed once the bar has settled on its term again) shows that member's row,
        // which opens her profile; Back returns to the results.
        repeat(30) { app.idle() }
        search(app, "katherine")
        app.waitFor("Katherine Johnson").click("Katherine Johnson").waitFor("Numbers and orbits")
        app.activity.onBackPressed()
        app.waitUntil("the results again") { app.shows("Katherine Johnson") && !app.shows("Numbers and orbits") }
        // A space's search link: a space that isn't there opens nothing (the app logs the failed link); the Woodshop's searches it.
        app.openLink("spaces/7/spaces/998/search?term=jig")
        app.waitUntil("the failed link") { app.server.requests.any { it.path == "logger/logs" && it.body.contains("spaces/998/search") } }
        app.openLink("spaces/7/spaces/31/search?term=jig").waitFor("Dovetail jig plans")
        assertTrue(app.server.requests.any { it.path == "networks/7/spaces/31/search" && it.query!!.contains("term=jig") })
        assertFalse(app.server.requests.any { it.path == "networks/7/spaces/998/search" } || app.shows("Katherine Johnson"))
        // A poll of the test's own: its row shows its question, and a tap opens the poll.
        app.store.add("posts", JsonParser.parseString("""{"type": "poll", "title": "Which spokeshave do you reach for?", "space_id": 31, "creator_id": 102,
            "created_at": "2026-12-05T10:00:00Z", "status": "published", "poll_type": "list", "choices": [{"id": 9301, "text": "Flat sole"}, {"id": 9302, "text": "Round sole"}]}""").asJsonObject)
        app.openLink("spaces/7/spaces/31/search?term=spokeshave").waitFor("Which spokeshave do you reach for?")
        app.click("Which spokeshave do you reach for?").waitFor("Round sole")
    }

    @Test
    fun hashtagTabOpensItsPosts() = signedIn { app ->
        // The space's hashtag tab (its link): the highlighted hashtags show, and a tapped one opens its posts.
        app.cardOf("Dovetail jig plans")
        app.openLink("spaces/7/spaces/31/hashtags").waitFor("woodworking").click("woodworking")
        app.waitFor("my jig for hand-cut dovetails")
        assertTrue(app.server.requests.any { it.path == "networks/7/spaces/31/search" && it.query!!.contains("term=woodworking") })
        assertFalse(app.shows("No results"))
    }

    @Test
    fun searchShowsAnEventsRowWithItsDateAboveItsTitle() = signedIn { app ->
        app.cardOf("Dovetail jig plans")
        // An event of the test's own in the Woodshop: its row is the event's, with its start and title, not a plain post's text
        app.store.add("posts", app.store.get("posts", 321L).deepCopy().apply {
            addProperty("id", 9104); addProperty("space_id", 31); addProperty("creator_id", 103)
            addProperty("title", "Saturday open bench: bring a project that has stalled and we will get it moving again"); addProperty("text", "All welcome")
        })
        app.openLink("spaces/7/spaces/31/search?term=stalled").waitFor("Saturday open bench")
        val (date, title) = app.boundsOf("Jan 10, 2031") to app.boundsOf("Saturday open bench")
        assertTrue("$date above $title", date.width() > 0 && title.width() > 0 && date.bottom <= title.top)
        // A tap on the row opens the event's page, its date in full under its title
        app.click("Saturday open bench").waitFor("Friday, January 10, 2031")
        assertTrue(app.server.requests.any { it.path == "networks/7/posts/9104" })
    }
}

private const val ADA = "ada@example.org"

private fun loadingDialogs(app: AppDriver) = app.activity.supportFragmentManager.fragments.filterIsInstance<com.syrino.android.ui.dialogs.LoadingDialog.LoadingDialogFragment>()

/** Taps the bottom bar's search tab, which opens search over the current space. */
private fun openSearchTab(app: AppDriver) {
    val tabs = app.activity.findViewById<ViewGroup>(R.id.container).find<TabLayout>()!!
    (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.customView?.contentDescription == "Search" }.view.performClick()
    app.waitFor("Search toolbar")
}

/** Types [term] into the search screen's field, as a person does (the field searches once typing pauses). */
private fun search(app: AppDriver, term: String) {
    app.activity.window.decorView.find<EditText>()!!.setText(term)
    repeat(30) { app.idle() }
}

/** The app started from [ADA]'s stored session, on the main shell. */
private fun signedIn(job: (AppDriver) -> Unit) {
    AppDriver.start(signedInAs = ADA) { SharedPrefUtil.removeValue(SharedPrefsConfig.getStickyNavigationDestinationKey()) }.use(job)
}
