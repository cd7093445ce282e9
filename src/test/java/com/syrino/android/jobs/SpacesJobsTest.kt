package com.syrino.android.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.Gson
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.data.constants.AppState
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.R
import com.syrino.android.contexts.AppDriver
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.data.models.User
import com.pusher.client.channel.PusherEvent
import org.junit.After
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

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
        server.store.get("networks", 7L).addProperty("channel_name", "private-network-7")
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

// By name, so that each run takes the jobs in the same order (a space's screen and tab are where the next start lands)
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
        app.waitFor("You made it!").waitFor("Your first week in Riverside Makers")
        // The tapped button spins until the dialog goes: its frames come as the clock moves, not all at once.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        app.click("See the Woodshop")
        assertEquals(link, shadowOf(app.activity).nextStartedActivity.dataString)
    }

    private fun requested(method: String, path: String) = app.server.requests.any { it.method == method && it.path == path }

    /** Waits until the app hands the host an activity to start (a permission request aside), and returns it. */
    private fun startedActivity(what: String): android.content.Intent {
        var started: android.content.Intent? = null
        app.waitUntil(what) {
            started = generateSequence { shadowOf(app.activity).nextStartedActivity }.firstOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
            started != null
        }
        return started!!
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun job27_aSpaceOpensFromItsLinkWithItsAboutPageAndAGatedSpaceStaysClosed() {
        app.openLink("spaces/7/spaces/301").waitFor("Woodshop").waitFor("Join")
        // The space's header, Join and tabs lie in its app bar, one under another above its tab pages
        assertLaidOut(boundsOfId(R.id.title_component), boundsOfId(R.id.space_header_component), app.boundsOf("Join"), app.boundsOf("Feature feed"), shownPart(R.id.view_pager_component))
        // The title bar shows the space's name, and the header's name reads on the bar's colour
        val appBar = app.shownViews().first { it.id == R.id.app_bar_layout }
        val name = app.shownViews().filterIsInstance<TextView>().first { it.text.toString() == "Woodshop" && (it.parent as View).parent == appBar.findViewById(R.id.space_header_component) }
        assertTrue(boundsOfId(R.id.title_component).contains(app.boundsOf("Woodshop")))
        val contrast = androidx.core.graphics.ColorUtils.calculateContrast(name.currentTextColor, (appBar.background as android.graphics.drawable.ColorDrawable).color)
        assertTrue("contrast $contrast", app.boundsOf(name).width() > 0 && contrast >= 4.5)
        app.openLink("spaces/7/spaces/304/about").waitFor("The studio's members-only space")
        // The gated space offers no joining to a member without its plan: only its creator's contact.
        assertTrue(app.shows("Contact creator"))
        assertTrue(app.shows("Nonpublic space info: Paid"))
        // Its link rows show their text beside their image, nothing laid over it: the members row's icon, then its count
        val count = app.shownViews().first { it.id == com.syrino.android.R.id.titleText && (it as TextView).text.endsWith("members") }
        val (icon, text) = app.boundsOf((count.parent as View).findViewById<View>(com.syrino.android.R.id.left_image)) to app.boundsOf(count)
        assertTrue("$icon $text", icon.width() > 0 && text.width() > 0 && icon.right <= text.left && !app.shows("Secondary"))
        // The header's title is not drawn over its back arrow
        val bar = app.shownViews().first { it.id == com.syrino.android.R.id.bar_layout } as ViewGroup
        val (title, back) = app.boundsOf(bar.findViewById<View>(com.syrino.android.R.id.title)) to app.boundsOf((0 until bar.childCount).map { bar.getChildAt(it) }.first { it is android.widget.ImageView })
        assertTrue("$title $back", title.width() > 0 && back.width() > 0 && title.left >= back.right)
        assertTrue(requested("GET", "networks/7/spaces/304"))
        // A link row's chevron lies at the row's end, not midway beside its title
        app.openLink("spaces/7/spaces/31/about").waitFor("Space settings")
        val chevron = app.shownViews().first { it.id == R.id.rightIcon && it.isShown }
        assertTrue("${app.boundsOf(chevron)} in ${app.boundsOf(chevron.parent as View)}", app.boundsOf(chevron).right == app.boundsOf(chevron.parent as View).right - (chevron.parent as View).paddingRight)
        // A long name: the title bar keeps its drawer button and search icon, the name ellipsized between them;
        // Join reads on its white fill
        app.store.add("spaces", app.store.get("spaces", 302L).deepCopy().apply { addProperty("id", 306); addProperty("name", "The Riverside Community Letterpress and Bookbinding Guild") })
        app.openLink("spaces/7/spaces/306").waitFor("Join").untilQuiet()
        val titleRow = app.shownViews().first { it.id == R.id.title_component }.let { (it as ViewGroup).getChildAt(0) as ViewGroup }
        val (drawer, longName, search) = (0 until 3).map { app.boundsOf(titleRow.getChildAt(it)) }
        assertTrue("$drawer $longName $search", drawer.width() > 0 && search.width() > 0 && drawer.right <= longName.left && longName.right <= search.left && search.right <= window.right)
        val join = app.shownViews().filterIsInstance<TextView>().first { it.text.toString() == "Join" }
        assertTrue("Join ${Integer.toHexString(join.currentTextColor)}", androidx.core.graphics.ColorUtils.calculateContrast(join.currentTextColor, android.graphics.Color.WHITE) >= 4.5)
    }

    /** The window bounds of each shown Compose text reading [text]. */
    private fun composeBounds(text: String): List<android.graphics.Rect> =
        app.shownViews().filterIsInstance<androidx.compose.ui.platform.ViewRootForTest>().flatMap { root ->
            generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { it.flatMap { n -> n.children }.ifEmpty { null } }.flatten()
                .filter { n -> n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.any { it.text == text } == true }
                .map { n -> n.boundsInWindow.let { android.graphics.Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt()) } }.toList()
        }

    private fun boundsOfId(id: Int) = app.boundsOf(app.shownViews().first { it.id == id })

    private val window get() = app.activity.window.decorView.let { android.graphics.Rect(0, 0, it.width, it.height) }

    /** The part of the view [id] inside the window (a space's tab pages reach below it until its header scrolls away). */
    private fun shownPart(id: Int) = boundsOfId(id).apply { if (!intersect(window)) setEmpty() }

    /** Each of [rects] laid out with a size inside the window, and each above the next (or, [inRow], left of it and level). */
    private fun assertLaidOut(vararg rects: android.graphics.Rect, inRow: Boolean = false) {
        rects.forEach { assertTrue("$it laid out inside $window", !it.isEmpty && window.contains(it)) }
        rects.toList().zipWithNext().forEach { (a, b) ->
            assertTrue("$a ${if (inRow) "left of" else "above"} $b", if (inRow) a.right <= b.left && a.top == b.top else a.bottom <= b.top)
        }
    }

    @Test
    fun job27_aSpaceIsJoinedFromItsScreenLeftFromItsSettingsAndItsDiscoveryTabListsTheSpacesToJoin() {
        app.store.get("members", 103L).add("flex_space_ids", com.google.gson.JsonArray().apply { add(302) })
        app.store.remove("posts", 321L) // the Woodshop's event would show in a discovery row of its own above the spaces to join
        // The discovery tab's title names the network's spaces by their silo name (an MNString, resolved)
        app.openLink("spaces/7/spaces/301").waitFor("Woodshop").click("Feature discovery").waitFor("Tools, joinery and finishes")
        assertTrue(app.shows("Discovery Custom silo name flex default"))
        assertTrue(requested("GET", "networks/7/spaces/301/search/gallery"))
        assertFalse(app.shows("Soldering 101"))
        // A member's swipe up the space's header scrolls it away with the title bar; the row's title then lies above the cards,
        // and a card's supertitle, name and description one under another above its bottom strip, all inside the tab's page
        swipeUp(boundsOfId(R.id.space_header_component))
        val page = shownPart(R.id.view_pager_component)
        val card = listOf(R.id.label_cards_title, R.id.space_card_super_title, R.id.space_card_title, R.id.space_card_subtitle, R.id.discovery_card_bottom_view)
            .map(::boundsOfId)
        assertLaidOut(*card.toTypedArray())
        assertTrue("$card inside $page", card.all(page::contains))
        // The bottom strip lies on the card painted in the space's button colour, its text readable there
        val cardLayout = app.shownViews().first { it.id == R.id.space_card_layout }
        val strip = app.shownViews().filterIsInstance<TextView>().first { it.isShown && generateSequence(it.parent as? View) { v -> v.parent as? View }.any { v -> v.id == R.id.discovery_card_bottom_view } && it.text.isNotBlank() }
        assertTrue(app.boundsOf(cardLayout).contains(app.boundsOf(strip)))
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(strip.currentTextColor, (cardLayout.background as android.graphics.drawable.ColorDrawable).color) >= 4.5)
        // Joined from its screen, the space shows as joined at once: its Join button goes
        app.openLink("spaces/7/spaces/302").waitFor("Garden Club").clickExactly("Join")
        app.waitUntil("the join") { User.current().isMemberOf(302L, "SolmeBex") }
        assertFalse("Join" in app.screen())
        // Left from its about page's space settings (another member stays, so the page offers leaving); the app leaves the settings
        app.openLink("spaces/7/spaces/302/about").waitFor("S s about space Custom silo name flex default").click("Space settings")
        app.click("Settings space management leave space").clickExactly("Space management leave space")
        app.waitUntil("the leave") { !app.shows("Settings space management") }
        assertTrue(requested("DELETE", "networks/7/current_user/spaces/302"))
        assertFalse(302L in app.store.get("members", 101L).getAsJsonArray("flex_space_ids").map { it.asLong })
        // The main tab pops to the network root: the member's landing, the network's feed, not a spinner left
        app.cardOf("Say hello and show what you build")
        app.untilQuiet()
        app.openLink("spaces/7/spaces/302").waitFor("Garden Club").untilQuiet()
        assertTrue("Join" in app.screen())
    }

    /** Joined from its screen and left from its settings, a space is listed in the drawer's collection as not joined again. */
    @Test
    fun job27_aSpaceJoinedAndThenLeftIsListedAsNotJoinedInItsCollection() {
        fun listed() = Network.current().solmeBexCollections.single { it.id == 20L }.let { it.flexSpaces.single { s -> s.id == 33L }.isMember to it.joinedSpacesCount }
        // A third space of the Workshops, which Ada is not in and Katherine stays in
        app.store.add("spaces", app.store.get("spaces", 32L).deepCopy().apply { addProperty("id", 33); addProperty("name", "Radio Corner") })
        app.store.get("members", 103L).add("flex_space_ids", com.google.gson.JsonArray().apply { add(33) })
        app.store.get("spaces_collections", 20L).addProperty("space_count", 3)
        app.openLink("spaces/7/spaces/33").waitFor("Radio Corner").untilQuiet()
        assertEquals(false to 2, listed())
        app.clickExactly("Join").waitUntil("the join") { User.current().isMemberOf(33L, "SolmeBex") }
        assertEquals(true to 3, listed())
        app.openLink("spaces/7/spaces/33/about").waitFor("S s about space Custom silo name flex default").click("Space settings")
        app.click("Settings space management leave space").clickExactly("Space management leave space")
        app.waitUntil("the leave") { !app.shows("Settings space management") }
        assertEquals(false to 2, listed())
    }

    /** A member's finger drawn up 300 px from the middle of [at], as the window hands the touches on. */
    private fun swipeUp(at: android.graphics.Rect) {
        val start = android.os.SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) = app.activity.window.decorView.dispatchTouchEvent(
            android.view.MotionEvent.obtain(start, start + step * 10L, action, at.exactCenterX(), at.exactCenterY() - step * 30f, 0))
        touch(android.view.MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) touch(android.view.MotionEvent.ACTION_MOVE, step)
        touch(android.view.MotionEvent.ACTION_UP, 10)
        repeat(10) { app.idle() }
    }

    @Test
    fun job27_aSpaceOpensFromItsDiscoveryCardWithNoLoadingDialogLeftAlsoWhenItsOpenIsRefused() {
        fun loadingDialogs() = app.activity.supportFragmentManager.fragments.filterIsInstance<com.syrino.android.ui.dialogs.LoadingDialog.LoadingDialogFragment>()
        app.store.all("spaces").forEach { it.addProperty("discoverable", false) }
        val printShop = app.store.add("spaces", app.store.get("spaces", 302L).deepCopy().apply {
            addProperty("id", 305); addProperty("name", "Print Shop"); addProperty("subtitle", "Presses and inks"); addProperty("discoverable", true)
        })
        app.openLink("spaces/7/spaces/301").waitFor("Woodshop").click("Feature discovery").waitFor("Print Shop")
        // Gone from the stand-in before the tap: its open is refused; the card's own error handler is empty
        // (NavigateToSpaceClickListener), so the discovery tab stays, with the card's loading dialog closed
        app.store.remove("spaces", 305L)
        app.click("Print Shop").waitUntil("the refusal, its loading dialog closed") { requested("GET", "networks/7/spaces/305") && loadingDialogs().isEmpty() }.untilQuiet()
        assertTrue(app.shows("Presses and inks"))
        assertTrue(loadingDialogs().isEmpty())
        app.store.add("spaces", printShop)
        app.click("Print Shop").waitUntil("the space") { app.screen().firstOrNull() == "Print Shop" && !app.shows("Presses and inks") }.untilQuiet()
        assertTrue(loadingDialogs().isEmpty())
        // A command whose caller gives no error handler (as the search results' space row sends one): its refused open
        // (a space the stand-in doesn't hold) shows the error dialog, once, and no loading dialog is left
        MBApplication.navigationBus.post(NavigateToSpace(399, showSpinner = true))
        app.waitFor("Okay").untilQuiet()
        assertEquals(1, app.screen().count { it == "Okay" })
        assertTrue(loadingDialogs().isEmpty())
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun job29_theEventsTabListsTheSpacesEventsWhosePageTakesAnRsvpItsChangeAndShowsARefusal() {
        // Two more events of the Woodshop: one to come, one past (not in the tab of those to come)
        for ((id, title, day) in listOf(Triple(322L, "Bowl turning demo", "2030-11-02"), Triple(323L, "Bench build", "2020-03-14")))
            app.store.add("posts", app.store.get("posts", 321L).deepCopy().apply {
                addProperty("id", id); addProperty("title", title)
                if (id == 322L) addProperty("external_event_link", "https://stream.example.org/bowls")
                add("current_instance", com.google.gson.JsonObject().apply {
                    addProperty("id", "$id-1"); addProperty("index", day.replace("-", ""))
                    addProperty("starts_at", "${day}T12:00:00Z"); addProperty("ends_at", "${day}T14:00:00Z")
                })
            })
        // and a post whose text holds a link: a tap on the link's words opens its address, as the app hands it to the host
        app.store.add("posts", com.google.gson.JsonParser.parseString("""{"space_id": 301, "creator_id": 103, "status": "published", "created_at": "2026-12-10T10:00:00Z",
            "type": "tip", "text": "Sharpening angles: <a href=\"https://edges.example.org/angles\">the chart</a>, pinned by the grinder"}""").asJsonObject)
        app.openLink("spaces/7/spaces/301").waitFor("Bench build").untilQuiet().cardOf("Sharpening angles")
        val post = app.shownViews().filterIsInstance<TextView>().first { it.text.startsWith("Sharpening angles") }
        val (at, link) = app.boundsOf(post) to post.text.indexOf("the chart")
        val (x, y) = at.left + post.totalPaddingLeft + post.layout.getPrimaryHorizontal(link) + 4 to at.top + post.totalPaddingTop + post.layout.getLineBaseline(post.layout.getLineForOffset(link)) - 4f
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach { app.activity.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, it, x, y, 0)) }
        assertEquals("https://edges.example.org/angles", shadowOf(app.idle().activity).nextStartedActivity?.dataString)
        app.click("Feature events").waitFor("Spoon carving night").waitFor("Bowl turning demo")
        // The list's filter badge reads "Upcoming" on one line, its menu's arrow beside it
        val filter = app.boundsOf("Upcoming")
        val arrow = app.boundsOf(app.shownViews().first { it.id == com.syrino.android.R.id.badge_view_right_icon_image_view })
        assertTrue("$filter $arrow", filter.width() > 0 && filter.height() > 0 && arrow.height() > 0 && filter.right <= arrow.left && arrow.top in filter.top..filter.bottom)
        assertTrue(requested("GET", "networks/7/spaces/301/event_instances/upcoming"))
        // The list's filter badge lies above its pages
        assertLaidOut(boundsOfId(R.id.basic_filter_badge), shownPart(R.id.no_swipe_tab_pager))
        // A row: its thumbnail, then its date above its title beside it, the more icon at the row's end, each with a size
        val (thumbnail, more, rowDate, rowTitle) = listOf(R.id.imageView, R.id.more_menu_icon, R.id.date_textview, R.id.title_textview).map(::boundsOfId)
        assertTrue("$thumbnail $more $rowDate $rowTitle", listOf(thumbnail, more, rowDate, rowTitle).all { !it.isEmpty && window.contains(it) } &&
            thumbnail.right <= rowDate.left && rowDate.bottom <= rowTitle.top && rowDate.top < thumbnail.bottom && more.left >= rowTitle.right)
        // The event's page from a tap on its row's title (the title, as a text with no link, leaves the tap to its row);
        // RSVPs closed meanwhile: the app shows the refusal, nothing is kept
        app.click("Bowl turning demo").waitFor("Saturday, November 2, 2030")
        // Its date row: the date, and the time under it
        val date = app.shownViews().first { it.id == com.syrino.android.R.id.titleText && (it as TextView).text.startsWith("Saturday, November 2, 2030") }
        val (day, time) = app.boundsOf(date) to app.boundsOf((date.parent as View).findViewById<View>(com.syrino.android.R.id.subtitleText))
        assertTrue("$day $time", day.height() > 0 && time.height() > 0 && time.width() > 0 && day.bottom <= time.top)
        // The three answers in a row, each with a size
        val answers = listOf(R.id.rsvp_yes_button, R.id.rsvp_maybe_button, R.id.rsvp_no_button).map(::boundsOfId)
        assertLaidOut(*answers.toTypedArray(), inRow = true)
        // each at its full 32dp height in the 64dp status row (the row's padding is at the sides of its columns)
        assertTrue("$answers", answers.all { it.height() >= 32 * app.activity.resources.displayMetrics.density })
        // and each reads whole, text measured as on a device (Not going was cut to "Not g...")
        val labels = app.shownViews().filterIsInstance<TextView>().filter { it.text.toString() in setOf("Going", "Maybe", "Not going") && it.isShown }
        assertTrue(labels.map { "${it.text} ${it.layout?.getEllipsisCount(0)}" }.toString(), labels.size == 3 && labels.all { it.lineCount == 1 && it.layout.getEllipsisCount(0) == 0 })
        // inside their column (Not going stood past it at 320dp), and the detail row's link action breaks only between words
        val answersColumn = app.boundsOf(generateSequence(labels[0] as View) { it.parent as? View }.first { it.id == R.id.left_component_container })
        assertTrue("$answers in $answersColumn", answers.all { answersColumn.contains(it) })
        val action = app.shownViews().filterIsInstance<TextView>().first { it.text.toString() == "Event action open link" }
        assertTrue("${app.boundsOf(action)} ${action.lineCount}", action.width > 0 && (0 until action.lineCount - 1).all { action.text[action.layout.getLineEnd(it) - 1] == ' ' })
        // The link action fetches the member's event pass first, then hands the host the event's link
        app.click("Event action open link")
        assertEquals("https://stream.example.org/bowls", startedActivity("the link handed to the host").dataString)
        assertTrue(requested("GET", "networks/7/posts/322/event_pass"))
        app.store.get("posts", 322L).addProperty("rsvp_closed", true)
        app.click("Maybe").waitFor("RSVPs are closed for Bowl turning demo").click("Okay")
        assertEquals(null, app.store.get("members", 101L).getAsJsonObject("rsvps_by_event_ids")?.get("322"))
        // Open again: Maybe, then changed to Going; the server's update of the post (handed to the network channel's
        // listener, as the Pusher client would) redraws the page with the answer
        app.store.get("posts", 322L).addProperty("rsvp_closed", false)
        app.click("Maybe").waitUntil("the answer") { app.store.get("members", 101L).getAsJsonObject("rsvps_by_event_ids")?.get("322")?.asString == "maybe" }
        app.click("Going").waitUntil("its change") { app.store.get("members", 101L).getAsJsonObject("rsvps_by_event_ids")["322"].asString == "yes" }
        Realtime.getChannel("private-network-7")!!.onEvent(PusherEvent("update_post", "private-network-7", "",
            """{"post_id":322,"space_id":301,"post_type":"event"}"""))
        // the page's status row reads the answer
        app.waitUntil("the answer on the page") { app.shownViews().any { v -> v is TextView && v.text.toString() == "Going" && v.isShown &&
            generateSequence(v.parent as? View) { it.parent as? View }.any { it.id == R.id.left_component_container } } }
        // beside its cancel, each whole inside its column's padding and the window (each lay half its one-sided margin
        // past its column, cut to "Goir" and ".ction common cancel")
        for ((text, id) in listOf("Going" to R.id.left_component_container, "Action common cancel" to R.id.right_component_container)) {
            val view = app.shownViews().first { it is TextView && it.text.toString() == text && it.isShown && generateSequence(it.parent as? View) { p -> p.parent as? View }.any { p -> p.id == id } }
            val column = generateSequence(view) { it.parent as? View }.first { it.id == id }.let { app.boundsOf(it).apply { left += it.paddingLeft; right -= it.paddingRight } }
            assertTrue("$text ${app.boundsOf(view)} in $column", view.width > 0 && column.contains(app.boundsOf(view)) && window.contains(column))
        }
        // The cancel withdraws the answer (kept by the stand-in); the page offers the answers again
        app.click("Action common cancel").waitUntil("the answer withdrawn") { app.store.get("members", 101L).getAsJsonObject("rsvps_by_event_ids")["322"].asString == "no" }
        Realtime.getChannel("private-network-7")!!.onEvent(PusherEvent("update_post", "private-network-7", "",
            """{"post_id":322,"space_id":301,"post_type":"event"}"""))
        app.waitFor("Maybe")
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun job29_anEventCardsStatusRowShowsItsDateWholeBesideItsLinkAndItsRsvpButton() {
        // Two events of the Woodshop's feed: one taking RSVPs (its status row: date, link, RSVP), one not (date and link)
        for ((id, title, day) in listOf(Triple(324L, "Bowl turning demo", "2030-11-02"), Triple(325L, "Plane tuning", "2031-02-14")))
            app.store.add("posts", app.store.get("posts", 321L).deepCopy().apply {
                addProperty("id", id); addProperty("title", title); addProperty("rsvp_enabled", id == 324L)
                if (id == 325L) addProperty("event_link_name", "Shop stream")
                add("current_instance", com.google.gson.JsonObject().apply {
                    addProperty("id", "$id-1"); addProperty("index", day.replace("-", ""))
                    addProperty("starts_at", "${day}T12:00:00Z"); addProperty("ends_at", "${day}T14:00:00Z")
                })
            })
        app.openLink("spaces/7/spaces/301").waitFor("Woodshop").untilQuiet()
        swipeUp(boundsOfId(R.id.space_header_component))
        /** The card's status row scrolled into the window, its three columns and the date's text. */
        fun statusRow(title: String, date: String): Pair<List<View>, TextView> {
            val row = statusRowOf(title)
            val columns = listOf(R.id.left_component_container, R.id.center_component_container, R.id.right_component_container).map { row.findViewById<View>(it) }
            return columns to app.shownViews().filterIsInstance<TextView>().first { it.text.toString() == date && columns[0] in generateSequence(it.parent as View) { v -> v.parent as? View } }
        }
        // With RSVPs: the date whole on at most its two lines, its column left of the link's and the RSVP button's, the button
        // laid out with a size, all inside the window; the small button keeps to its text (not the theme's 88dp)
        val (columns, date) = statusRow("Bowl turning demo", "Sat, Nov 2, 2030")
        val button = (columns[2] as ViewGroup).getChildAt(0) as TextView
        assertTrue("${date.lineCount} lines in ${app.boundsOf(date)}", date.lineCount in 1..2 && date.width > 0)
        val bounds = columns.map(app::boundsOf) + app.boundsOf(button)
        assertTrue("$bounds", bounds.all { !it.isEmpty && window.contains(it) } && bounds.take(3).zipWithNext().all { (a, b) -> a.right <= b.left })
        assertTrue("${button.text} ${button.lineCount}", button.text == "RSVP" && button.lineCount == 1 && app.boundsOf(columns[0]).contains(app.boundsOf(date)))
        assertRsvpButtonInsideItsRow(columns[0].parent as ViewGroup)
        // Without: date and link share the row in two equal columns (as the card's fitTextStyle sizes them), each text whole
        val (shared, day) = statusRow("Plane tuning", "Fri, Feb 14, 2031")
        val link = app.shownViews().filterIsInstance<TextView>().first { it.text.toString() == "Shop stream" }
        val (left, center) = app.boundsOf(shared[0]) to app.boundsOf(shared[1])
        assertTrue("$left $center", kotlin.math.abs(left.width() - center.width()) <= 1 && left.right <= center.left && window.contains(left) && window.contains(center))
        assertTrue("${day.lineCount} ${link.lineCount}", day.lineCount in 1..2 && link.lineCount in 1..2 && app.boundsOf(link).left >= center.left)
        // The link reads on the row's grey, as the date beside it does
        val rowColor = (shared[0].parent as View).let { androidx.core.view.ViewCompat.getBackgroundTintList(it)?.defaultColor ?: (it.background as android.graphics.drawable.ColorDrawable).color }
        assertTrue(listOf(link, day).all { androidx.core.graphics.ColorUtils.calculateContrast(it.currentTextColor, rowColor) >= 4.5 })
    }

    /** The status row of the feed's card of [title], scrolled to the middle of the window. */
    private fun statusRowOf(title: String): ViewGroup {
        app.cardOf(title)
        var item: View = app.shownViews().first { it is TextView && it.text.toString() == title }
        while (item.parent !is androidx.recyclerview.widget.RecyclerView) item = item.parent as View
        val row = item.findViewById<View>(R.id.left_component_container).parent as ViewGroup
        (item.parent as View).scrollBy(0, app.boundsOf(row).top - window.height() / 2)
        app.idle()
        return row
    }

    /** The card's RSVP button lies inside its status row and the window (its 16dp top margin pushed it 8 px past the row). */
    private fun assertRsvpButtonInsideItsRow(row: ViewGroup) {
        val (button, bounds) = (row.findViewById<ViewGroup>(R.id.right_component_container).getChildAt(0) as TextView).let { it to app.boundsOf(it) }
        assertTrue("${button.text} $bounds in ${app.boundsOf(row)}", button.text == "RSVP" && !bounds.isEmpty && app.boundsOf(row).contains(bounds) && window.contains(bounds))
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    fun job29_eachEventCardsRsvpButtonLiesInsideItsStatusRowAt360dp() {
        // A weavers' space of the test's own, with three events that take RSVPs, titles long and short
        app.store.add("spaces", app.store.get("spaces", 301L).deepCopy().apply { addProperty("id", 9801); addProperty("name", "Shuttle and Heddle Weavers") })
        val titles = listOf("Warp winding", "Inkle bands for the harvest fair, with an afternoon of tablet weaving", "Dye day")
        titles.forEachIndexed { i, title -> app.store.add("posts", app.store.get("posts", 321L).deepCopy().apply {
            addProperty("id", 9811 + i); addProperty("title", title); addProperty("space_id", 9801)
            add("current_instance", com.google.gson.JsonParser.parseString("""{"id": "${9811 + i}-1", "index": "2031030${i + 4}",
                "starts_at": "2031-03-0${i + 4}T12:00:00Z", "ends_at": "2031-03-0${i + 4}T14:00:00Z"}"""))
        }) }
        app.openLink("spaces/7/spaces/9801").waitFor("Shuttle and Heddle Weavers").untilQuiet()
        titles.forEach { assertRsvpButtonInsideItsRow(statusRowOf(it)) }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun job29_aRecurringEventStepsThroughItsDatesGoesToTheCalendarAndItsHostMessagesThoseWhoAnswered() {
        // Ada hosts a weekly event of her own in the Garden Club, to which Grace said yes, Katherine maybe and Margaret no
        for (id in listOf(101L, 102L, 103L, 111L)) app.store.get("members", id).apply {
            add("flex_space_ids", com.google.gson.JsonArray().apply { getAsJsonArray("flex_space_ids")?.forEach(::add); add(302) })
            add("rsvps_by_event_ids", com.google.gson.JsonObject().apply { mapOf(102L to "yes", 103L to "maybe", 111L to "no")[id]?.let { addProperty("327", it) } })
        }
        val title = "Hedge laying along the east bank, a season of Saturday mornings"
        val dates = listOf("2031-05-03", "2031-05-10")
        val instances = com.google.gson.JsonArray().apply { dates.forEachIndexed { i, day -> add(com.google.gson.JsonParser.parseString(
            """{"id": "327-$i", "index": "${day.replace("-", "")}", "starts_at": "${day}T08:30:00Z", "ends_at": "${day}T12:00:00Z"}""")) } }
        app.store.add("posts", app.store.get("posts", 326L).deepCopy().apply {
            addProperty("id", 327); addProperty("creator_id", 101); addProperty("title", title); addProperty("text", "Billhooks provided")
            addProperty("recurrence_rule", "FREQ=WEEKLY;COUNT=2"); addProperty("recurrence_rule_text", "Weekly on Saturday")
            add("instances", instances); add("current_instance", instances[0])
            for ((answer, count) in listOf("yes" to 1, "maybe" to 1, "no" to 1)) addProperty("rsvp_${answer}_count", count)
        })
        app.openLink("spaces/7/spaces/302").waitFor("Garden Club").untilQuiet().cardOf(title)
        // The card's menu adds the event to the device's calendar: its first date, with its rule
        fun menu() = app.tap("More").idle()
        menu().click("calendar")
        val calendar = startedActivity("the event handed to the calendar")
        assertTrue(requested("GET", "networks/7/posts/327/export"))
        assertEquals(android.content.Intent.ACTION_INSERT, calendar.action)
        assertEquals(listOf(title, java.time.Instant.parse("2031-05-03T08:30:00Z").toEpochMilli(), "FREQ=WEEKLY;COUNT=2", "The potting shed, Riverside allotments"),
            listOf("title", "beginTime", "rrule", "eventLocation").map { calendar.extras!!.get(it) })
        // Its page steps to its next date and back (its arrows beside the date)
        app.click(title).waitFor("Saturday, May 3, 2031")
        app.shownViews().first { it.id == R.id.rightIcon }.performClick()
        app.waitFor("Saturday, May 10, 2031")
        assertLaidOut(app.boundsOf("Saturday, May 10, 2031"), app.boundsOf("Weekly on Saturday"))
        assertTrue(requested("GET", "networks/7/posts/327/next_instance"))
        val back = app.shownViews().first { it.id == R.id.left_image && app.boundsOf(it).let { b -> b.top < app.boundsOf("Saturday, May 10, 2031").bottom && b.bottom > app.boundsOf("Saturday, May 10, 2031").top } }
        back.performClick()
        app.waitFor("Saturday, May 3, 2031")
        assertTrue(requested("GET", "networks/7/posts/327/previous_instance"))
        // Those going to the shown date are listed once, however often the date was loaded
        assertEquals(1, app.screen().count { it == "Grace" })
        // Its detail row shows its three columns
        assertDetailRowColumnsInsideTheWindow("Event action open maps")
        // Back on the feed, its host messages those who said yes or maybe to this date: each gets it as a notification
        app.activity.onBackPressed()
        app.idle().cardOf(title)
        menu().click("Message attendees").click("This event only")
        app.type("Event notification enter message hint", "Bring gloves: the hawthorn fights back").click("Event notification send")
        fun messaged() = app.store.all("notifications").filter { it["text"].asString == "Ada Lovelace about $title: Bring gloves: the hawthorn fights back" }.map { it["member_id"].asLong }
        app.waitUntil("the message kept for each who answered so") { messaged().size >= 2 }
        assertEquals(listOf(102L, 103L), messaged())
    }

    /**
     * A recurring event's page: its detail row's columns (About, the event's [action], "Cancel all future events") side by
     * side inside the window, each holding its text with a width.
     */
    private fun assertDetailRowColumnsInsideTheWindow(action: String) {
        val texts = listOf("Common space about", action, "Cancel all future events").map { text -> app.shownViews().filterIsInstance<TextView>().first { it.text.toString() == text } }
        // Scrolled into the window as a member's swipe brings it
        val row = generateSequence(texts[0] as View) { it.parent as? View }.first { it.id == R.id.left_component_container }.parent as View
        row.requestRectangleOnScreen(android.graphics.Rect(0, 0, row.width, row.height), true)
        app.idle()
        val columns = texts.zip(listOf(R.id.left_component_container, R.id.center_component_container, R.id.right_component_container))
            .map { (text, id) -> app.boundsOf(generateSequence(text as View) { it.parent as? View }.first { it.id == id }) }
        assertTrue("$columns in $window", columns.all { !it.isEmpty && window.contains(it) } && columns.zipWithNext().all { (a, b) -> a.right <= b.left })
        texts.zip(columns).forEach { (text, column) ->
            assertTrue("${text.text} ${app.boundsOf(text)} in $column", column.contains(app.boundsOf(text)) && text.width - text.totalPaddingLeft - text.totalPaddingRight > 0)
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    fun job29_aRecurringEventsDetailRowShowsItsAboutItsActionAndItsCancelSideBySideAt360dp() {
        // A fortnightly event of the test's own in the Garden Club, at a place: its action opens the maps
        val title = "Orchard pruning by the old railway arches"
        app.store.add("posts", app.store.get("posts", 326L).deepCopy().apply {
            addProperty("id", 9411); addProperty("title", title); add("location_data", com.google.gson.JsonParser.parseString("""["Arches orchard", "Viaduct Lane"]"""))
            addProperty("recurrence_rule", "FREQ=WEEKLY;INTERVAL=2;COUNT=6"); addProperty("recurrence_rule_text", "Every other Sunday")
        })
        app.openLink("spaces/7/spaces/302").waitFor("Garden Club").untilQuiet().cardOf(title)
        app.click(title).waitFor("Every other Sunday")
        assertDetailRowColumnsInsideTheWindow("Event action open maps")
    }

    @Test
    fun job29_aRecurringEventWithFourDatesToComeOpensItsPageListingTheNextThree() {
        // A weekly event of the test's own in the Garden Club: its first date, then four to come (the page has three rows for them)
        val title = "Open hives at the bee garden, Sundays in June"
        val days = listOf("2031-06-01", "2031-06-08", "2031-06-15", "2031-06-22", "2031-06-29")
        val instances = com.google.gson.JsonArray().apply { days.forEachIndexed { i, day -> add(com.google.gson.JsonParser.parseString(
            """{"id": "9431-$i", "index": "${day.replace("-", "")}", "starts_at": "${day}T09:00:00Z", "ends_at": "${day}T11:00:00Z"}""")) } }
        app.store.add("posts", app.store.get("posts", 326L).deepCopy().apply {
            addProperty("id", 9431); addProperty("title", title); addProperty("recurrence_rule", "FREQ=WEEKLY;COUNT=5")
            add("instances", instances); add("current_instance", instances[0])
            add("upcoming_instances", com.google.gson.JsonArray().apply { (1..4).forEach { add(instances[it]) } })
        })
        app.openLink("spaces/7/spaces/302").waitFor("Garden Club").untilQuiet().cardOf(title)
        app.click(title).waitFor("Upcoming events")
        // The next three dates, one under another under the label, scrolled into the window as a member's swipe brings them
        val rows = listOf("Upcoming events", "Sunday, June 8, 2031", "Sunday, June 15, 2031", "Sunday, June 22, 2031")
        app.shownViews().first { it is TextView && it.text.toString() == rows.last() }.let { it.requestRectangleOnScreen(android.graphics.Rect(0, 0, it.width, it.height), true) }
        assertLaidOut(*rows.map { app.idle().boundsOf(it) }.toTypedArray())
        assertFalse(app.shows("Sunday, June 29, 2031"))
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
        app.waitUntil("the unlink kept") { app.store.where("wallets", "member_id", 101L).isEmpty() }
        assertEquals(2, app.server.requests.count { it.method == "DELETE" && it.path.startsWith("networks/7/current_user/wallets/") })
    }

    @Test
    fun job32_aSpacesAndTheNetworksAdminLinksOpenTheirWebPagesAtTheStandInsUrl() {
        /** Opens the admin link [path]: its web page shows the stand-in's page at the same path. */
        fun opensPage(path: String) {
            var page: android.webkit.WebView? = null
            app.openLink(path).waitUntil("the web page $path") {
                page = app.shownViews().filterIsInstance<android.webkit.WebView>().firstOrNull { shadowOf(it).lastLoadedUrl == app.server.url + path }
                page != null
            }
            // The page fills the dialog below its title (the web engine sizes itself to what it is measured to; Robolectric's
            // WebView keeps no frame of its own)
            val frame = app.boundsOf(page!!.parent as View)
            assertTrue("$frame", frame.top > 0 && frame.bottom == app.activity.window.decorView.height && page!!.measuredHeight == frame.height() && page!!.measuredWidth == frame.width())
            // Closed as a person leaves it: the back key reaches the page's window (a dialog); the app asks the page whether
            // it handles back, then whether it may close, and the stand-in's page (no web UI script) answers as a web engine
            // would: false, then null
            val dialog = com.syrino.android.ui.dialogs.FullScreenContainerDialog.getInstance()!!.requireDialog()
            dialog.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
            for (answer in listOf("false", "null")) shadowOf(page).lastEvaluatedJavascriptCallback.onReceiveValue(answer).also { app.idle() }
            app.waitUntil("the page closed") { app.shownViews().none { it === page } }
        }
        // A space's settings: the space is fetched, then its settings web page opens
        opensPage("spaces/7/spaces/303/settings/general")
        assertTrue(requested("GET", "networks/7/spaces/303"))
        opensPage("spaces/7/settings/members")
        assertTrue(requested("GET", "networks/7/current_user/mobile_user_access_token"))
        // The page asks, through its JS interface, to confirm a removal: its own titles on the buttons, and "Remove" answers it true
        var page: android.webkit.WebView? = null
        app.openLink("spaces/7/settings/members").waitUntil("the members page") {
            page = app.shownViews().filterIsInstance<android.webkit.WebView>().firstOrNull { shadowOf(it).lastLoadedUrl == app.server.url + "spaces/7/settings/members" }
            page != null
        }
        (shadowOf(page).getJavascriptInterface("MBAndroid") as com.syrino.android.features.webui.WebJSHooks)
            .showConfirmDialog("""{"title":"Remove Grace?","confirm_title":"Remove","reject_title":"Keep"}""")
        app.waitFor("Remove Grace?").waitFor("Keep").clickExactly("Remove")
        val answer = shadowOf(page).lastEvaluatedJavascript
        assertTrue(answer, answer.contains("confirmDialogResult(true)"))
    }

    @Test
    fun job28_aCourseShowsItsContentsFromTheStandInAndALockedLessonStaysLocked() {
        app.openLink("spaces/7/spaces/303/content").waitFor("Tools and safety").waitFor("Your first joint")
        // Join lies in the space's app bar, above the contents
        assertLaidOut(app.boundsOf("Join"), app.boundsOf("Tools and safety"))
        assertTrue(requested("GET", "networks/7/current_user/courses/303/progress"))
        assertTrue(requested("GET", "networks/7/spaces/303/content"))
        app.click("Surface mount").waitFor("Locked content")
        assertFalse(app.server.requests.any { it.method == "PUT" })
    }

    @Test
    fun job28_aSectionWhoseViewedMarkIsRefusedStillShowsItsLessons() {
        // A section of the course with a lesson of its own (naming the section its section_id); the server fails to mark the
        // section viewed
        fun copy(id: Long) = app.store.get("posts", 332L).deepCopy().apply { addProperty("id", id) }
        app.store.add("posts", copy(3401).apply { addProperty("prompt_type", "course_section"); addProperty("title", "Rework"); addProperty("simple_text", "Undo a joint gone wrong") })
        app.store.add("posts", copy(3402).apply { addProperty("section_id", 3401); addProperty("title", "Lifting a bridged pin"); addProperty("simple_text", "Wick away the extra solder, then reflow") })
        app.server.route("PUT", "networks/7/posts/3401/progress") { throw StandInServer.Refusal(500, "Progress could not be saved") }
        openCourseAsMember()
        // The section's screen still lists its lesson: its preview card, laid out inside the window
        app.clickExactly("Rework").waitFor("Wick away the extra solder, then reflow")
        assertLaidOut(app.boundsOf(app.shownViews().first { it is TextView && it.text.toString() == "Lifting a bridged pin" }.parent as View))
    }

    /** Ada joins the course [id] (Soldering 101 unless told) from its table of contents, which shows her its contents as a member's at once. */
    private fun openCourseAsMember(id: Long = 303L, lesson: String = "Your first joint") {
        app.openLink("spaces/7/spaces/$id/content").waitFor(lesson).clickExactly("Join")
        app.waitUntil("the contents as a member") { User.current().isMemberOf(id, "SolmeBex") && "Join" !in app.screen() }
    }

    @Test
    fun job28_aLessonCompletedFromTheContentsShowsThereOnBackTheirResetIsOfferedAsTheCourseAllowsAndALockedLessonShowsTheLockedDialog() {
        // A course of the test's own that names itself a workshop (course_content_silo) and allows no reset (no
        // allow_reset_toc_progress): four open lessons and a locked one
        app.store.add("spaces", app.store.get("spaces", 303L).deepCopy().apply {
            addProperty("id", 3095); addProperty("name", "Coptic binding at the kitchen table")
            add("course_content_silo", com.google.gson.JsonParser.parseString("""{"name":"workshop","plural_name":"workshops"}"""))
            add("navigation_tabs", com.google.gson.JsonParser.parseString("""[{"id": 30950, "feature": "course_content"}]"""))
        })
        listOf("Folding the signatures", "Piercing the sewing stations", "The kettle stitch", "Covering the boards", "Gold tooling the spine")
            .forEachIndexed { i, title -> app.store.add("posts", app.store.get("posts", 332L).deepCopy().apply {
                addProperty("id", 30951 + i); addProperty("title", title); addProperty("course_id", 3095); addProperty("space_id", 3095)
                if (i == 4) addProperty("locked", true)
            }) }
        fun completed() = app.store.get("members", 101L).getAsJsonArray("completed_lesson_ids")?.map { it.asLong }.orEmpty()
        openCourseAsMember(3095L, "Folding the signatures")
        app.clickLast("Folding the signatures").waitFor("Lesson complete")
        // The lesson's action card at rest: its button, and no busy spinner (it shows only while busy)
        assertFalse(app.shownViews().any { it is android.widget.ProgressBar && it.isIndeterminate && it.isShown && it.width > 0 })
        app.click("Lesson complete")
        app.waitUntil("the completion kept") { completed() == listOf(30951L) }
        // Back on the contents (the lesson, a dialog over them, closed): one of the four open lessons done, their progress
        // bar shows a quarter and the lesson's row its checkmark
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.getInstance()!!.requireDialog()
            .dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
        fun bar() = app.shownViews().firstOrNull { it is android.widget.ProgressBar && !it.isIndeterminate } as android.widget.ProgressBar?
        fun mark(title: String) = app.shownViews().filterIsInstance<TextView>().last { it.text.toString() == title }.let { row ->
            shadowOf(((row.parent as ViewGroup).getChildAt(0) as android.widget.ImageView).drawable).createdFromResId }
        app.waitUntil("the lesson done on the contents") { !com.syrino.android.ui.dialogs.FullScreenContainerDialog.isShowing() && bar()?.progress == 25 }
        assertEquals(R.drawable.ic_circle_checkmark, mark("Folding the signatures"))
        // The course allows no reset: a long press on the progress card offers none
        val card = (bar()!!.parent as ViewGroup).getChildAt(0)
        assertFalse(card.performLongClick())
        assertFalse(app.idle().shows("Reset Progress"))
        // Allowed (the contents opened again read the course's flag): started over from the progress card (a long press,
        // then the app's confirmation), the stand-in forgets the lesson, and the server's realtime reset (handed to the
        // member channel's listener, as the Pusher client would) reloads the contents
        app.store.get("spaces", 3095L).add("enabled_features", com.google.gson.JsonObject().apply { addProperty("allow_reset_toc_progress", true) })
        app.openLink("spaces/7/spaces/3095/content")
        app.waitUntil("the reset offered") { bar()?.progress == 25 && (bar()!!.parent as ViewGroup).getChildAt(0).performLongClick() }
        app.waitFor("Reset Progress").waitFor("Reset your progress in this workshop?").clickExactly("Reset")
        app.waitUntil("the reset kept") { completed().isEmpty() }
        val channelName = User.current().channelName
        Realtime.getChannel(channelName)!!.onEvent(PusherEvent("toc_progress_reset", channelName, "", """{"spaceId":3095}"""))
        app.waitUntil("the progress started over") { bar()?.progress == 0 && mark("Folding the signatures") != R.drawable.ic_circle_checkmark }
        app.click("Gold tooling the spine").waitFor("Locked locked subtitle")
        assertFalse(app.server.requests.any { it.method == "PUT" && it.path == "networks/7/posts/30955/progress" && it.query != null })
    }

    @Test
    fun job16_aQuizOpensFromTheCourseAndItsResultsCountAWrongAnswer() {
        // The course names its quizzes (quiz_silo): the quiz's action card titles itself with that name
        app.store.get("spaces", 303L).add("quiz_silo", com.google.gson.JsonParser.parseString("""{"name":"Bench test","plural_name":"Bench tests"}"""))
        openCourseAsMember()
        app.click("Solder check").waitFor("Start Quiz")
        // Its card scrolled into view as a member's swipe brings it: its title laid out, "Start Quiz" under it
        val title = app.shownViews().first { it.id == R.id.titleText && (it as TextView).text.toString() == "Bench test" }
        (title.parent as View).let { it.requestRectangleOnScreen(android.graphics.Rect(0, 0, it.width, it.height), true) }
        app.idle()
        assertLaidOut(app.boundsOf(title), app.boundsOf("Start Quiz"))
        // The quiz's pass mark: its label and value side by side in one row
        assertLaidOut(app.boundsOf("Minimum score"), app.boundsOf("50% to pass"), inRow = true)
        app.click("Start Quiz").waitFor("What do you heat first?").click("The solder").click("Next")
        app.waitFor("What clears the fumes?").click("A fan").click("External onboarding screening questions submit")
        // The stand-in grades the answers it holds: one of two right, the pass mark 50; the wrong one shows its right answer
        app.waitFor("Quiz score value: 1, 2, 50").waitFor("Results correct answer")
        // The results header's status row reads the pass: "Complete" beside its "Quiz status" label, inside the window
        app.waitUntil("Complete beside the header's Quiz status") { app.layOutCompose(); composeBounds("Quiz status").any { label ->
            composeBounds("Complete").any { !it.isEmpty && window.contains(it) && label.right <= it.left && it.top < label.bottom && label.top < it.bottom } } }
        // Each answer a row, its icon beside its text inside the row's container, which borders the picked answer
        var answer: View = app.shownViews().first { it is TextView && it.text.toString() == "The solder" }
        while (answer.findViewById<View>(R.id.checkbox_icon) == null) answer = answer.parent as View
        val (icon, text, row) = listOf(R.id.checkbox_icon, R.id.checkbox_text, R.id.checkbox_container).map { app.boundsOf(answer.findViewById<View>(it)) }
        assertLaidOut(row)
        assertTrue("$icon beside $text inside $row", !icon.isEmpty && !text.isEmpty && row.contains(icon) && row.contains(text) &&
            icon.right <= text.left && icon.top < text.bottom && text.top < icon.bottom)
        assertTrue(answer.findViewById<View>(R.id.checkbox_container).background != null)
        // Each question's header: its right-or-wrong icon with its step text right beside it
        val step = app.shownViews().first { it is TextView && it.text.startsWith("Course player step progress") } as TextView
        var header: View = step
        while (header.findViewById<View>(R.id.left_component_container) == null) header = header.parent as View
        val mark = app.boundsOf(header.findViewById<View>(R.id.left_component_container))
        assertLaidOut(mark, app.boundsOf(step), inRow = true)
        assertTrue("$mark ${app.boundsOf(step)}", app.boundsOf(step).left - mark.right < 16 * app.activity.resources.displayMetrics.density)
        assertEquals("passed", app.store.all("quiz_attempts").single()["status"].asString)
    }

    @Test
    fun job27_theSpaceManagementSettingsCommandOpensTheSpacesSettings() {
        // As a space's notification action sends it (SpaceNotificationAction): the Electronics Bench's settings open
        com.syrino.android.utils.sendNavigationCommand(com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings(32))
        app.waitFor("Settings space management receive notifications Electronics Bench")
        assertLaidOut(app.boundsOf("Settings space management"), app.boundsOf("Settings space management receive notifications Electronics Bench"))
    }

    @Test
    fun job27_aPrivateSpaceIsAskedToJoinFromItsAboutPageWhichThenShowsTheRequestPending() {
        // A private space of the test's own, which Ada is not in and can't join
        app.store.add("spaces", app.store.get("spaces", 307L).deepCopy().apply {
            addProperty("id", 308); addProperty("name", "The Riverside Letterpress Cooperative's type cupboard")
        })
        app.openLink("spaces/7/spaces/308/about").waitFor("Request to join").click("Request to join")
        app.waitFor("Pending invite request: Your request")
        assertEquals(listOf(101L), app.store.where("invite_requests", "space_id", 308L).map { it["member_id"].asLong })
        // The pending line takes the button's place, under the space's subtitle and above its about section
        assertFalse("Request to join" in app.screen())
        assertLaidOut(app.boundsOf("Private space request subtitle"), app.boundsOf("Pending invite request: Your request"), app.boundsOf("About"))
    }

    @Test
    fun job27_aSpacesTabsShowTheirLabelsInsideTheTabRowWithNoDotOrBadgeThatNothingCalledFor() {
        app.openLink("spaces/7/spaces/301").waitFor("Feature events").untilQuiet()
        // The Woodshop has no new items, chat or live event: each tab shows its label alone, inside the tab row
        val row = boundsOfId(R.id.tab_layout_component)
        listOf("Feature feed", "Feature events", "Feature discovery").forEach { assertTrue("$it ${app.boundsOf(it)} in $row", row.contains(app.boundsOf(it))) }
        assertFalse(app.shownViews().any { (it.id == R.id.tab_indicator || it.id == R.id.tab_badge) && it.isShown })
    }

    @Test
    fun job27_theDiscoveryTabShowsTheSpacesMembersPostsAndEventsThatItAsksFor() {
        // A member, a poll and an event of the test's own in the Woodshop
        app.store.add("members", com.google.gson.JsonParser.parseString("""{"id": 120, "name": "Mary Anning", "first_name": "Mary", "last_name": "Anning",
            "email": "mary@example.org", "network_id": 7, "is_member": true, "flex_space_ids": [301]}""").asJsonObject)
        app.store.add("posts", com.google.gson.JsonParser.parseString("""{"id": 9103, "type": "poll", "poll_type": "single_choice", "space_id": 301, "creator_id": 102,
            "title": "Hide glue or PVA for a chair that will be sat on every day for fifty years?", "text": "", "created_at": "2026-12-05T12:00:00Z",
            "status": "published", "choices": [{"id": 9201, "text": "Hide"}, {"id": 9202, "text": "PVA"}]}""").asJsonObject)
        app.store.add("posts", app.store.get("posts", 321L).deepCopy().apply { addProperty("id", 9104); addProperty("title", "Saturday open bench") })
        // A second member with a long name, and Katherine's article
        app.store.add("members", com.google.gson.JsonParser.parseString("""{"id": 122, "name": "Wilhelmina Featherstonehaugh-Montgomery", "first_name": "Wilhelmina",
            "last_name": "Featherstonehaugh-Montgomery", "email": "wil@example.org", "network_id": 7, "is_member": true, "flex_space_ids": [301]}""").asJsonObject)
        app.store.add("posts", com.google.gson.JsonParser.parseString("""{"id": 9102, "type": "article", "space_id": 301, "creator_id": 103, "status": "published",
            "title": "Flattening a twisted walnut slab", "text": "Winding sticks", "simple_text": "Winding sticks", "created_at": "2026-12-04T12:00:00Z"}""").asJsonObject)
        app.openLink("spaces/7/spaces/301").waitFor("Feature discovery").untilQuiet().click("Feature discovery").waitFor("Mary")
        // A row of each kind the tab asks for (members, posts, events, spaces), each title above its slider's first card
        fun assertAbove(vararg texts: String) = texts.map(app::boundsOf).zipWithNext().forEach { (a, b) -> assertTrue("$a above $b", !a.isEmpty && a.bottom <= b.top) }
        assertAbove("Members", "Mary", "Posts", "Hide glue or PVA")
        // The members side by side on the screen (not a screen's width apart)
        assertLaidOut(*listOf("Mary", "Wilhelmina").map(app::boundsOf).sortedBy { it.left }.toTypedArray(), inRow = true)
        // The article's author and the event's type line read on what is drawn behind them
        fun assertReadable(text: String) = app.shownViews().filterIsInstance<TextView>().first { it.text.toString() == text }.let { view ->
            val behind = generateSequence(view.parent as? View) { it.parent as? View }.firstNotNullOf {
                (it.background as? android.graphics.drawable.ColorDrawable)?.color ?: (it.background as? android.graphics.drawable.GradientDrawable)?.color?.defaultColor }
            assertTrue("$text on its card", androidx.core.graphics.ColorUtils.calculateContrast(view.currentTextColor, behind) >= 4.5)
        }
        val posts = generateSequence(app.shownViews().first { it is TextView && it.text.startsWith("Hide glue") }) { it.parent as? View }
            .filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first()
        (0 until posts.adapter!!.itemCount).first { posts.scrollToPosition(it); app.idle().shows("Katherine Johnson") }
        assertReadable("Katherine Johnson")
        val rows = app.shownViews().filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first { it.adapter is com.syrino.android.features.carousel.adapters.DiscoveryAdapter }
        (rows.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).scrollToPositionWithOffset(2, 0)
        app.waitFor("Saturday open bench")
        assertAbove("Events", "Saturday open bench", "Spaces to join")
        // The event's date tile stands at the left of its date and title
        assertTrue(boundsOfId(R.id.event_date_tile).right <= app.boundsOf("Saturday open bench").left)
        assertReadable("Event type meetup")
    }
}
