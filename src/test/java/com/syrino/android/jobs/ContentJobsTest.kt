package com.syrino.android.jobs

import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.contexts.AppDriver
import com.syrino.android.contexts.MBApplication
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.GradientDrawable
import android.webkit.WebView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.ui.views.ChartView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration

/** The jobs of the part content (shared/jobs.md 11-18), each from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun mainShellShowsTabsDrawerAndCollections() {
        // The drawer header's network name, drawn on the header's own colour, reads on it whatever the button's colour:
        // white on a dark header with a light button, dark on a light header with a dark button (the network's themes of the test's own).
        fun nameOnHeader(app: AppDriver, header: Int) {
            openDrawer(app)
            val drawer = app.activity.window.decorView.find<DrawerLayout>()!!
            val pane = (0 until drawer.childCount).map { drawer.getChildAt(it) }.first { (it.layoutParams as DrawerLayout.LayoutParams).gravity == GravityCompat.START }
            fun nodes(node: androidx.compose.ui.semantics.SemanticsNode): List<androidx.compose.ui.semantics.SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
            val name = nodes((pane.find<View> { it is androidx.compose.ui.platform.ViewRootForTest } as androidx.compose.ui.platform.ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
                .first { it.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.Text) { null }?.any { t -> t.text == "Riverside Makers" } == true }.boundsInWindow
            assertTrue("name at $name", name.width > 0 && name.height > 0 && name.left >= 0 && name.right <= pane.width && name.top >= 0)
            val drawn = app.drawTo(java.io.File("target/job11-drawer-${Integer.toHexString(header)}.png"))
            val pixels = (name.left.toInt() until name.right.toInt()).flatMap { x -> (name.top.toInt() until name.bottom.toInt()).map { y -> drawn.getPixel(x, y) } }
            assertEquals(header, pixels.groupingBy { it }.eachCount().maxByOrNull { it.value }!!.key)
            val contrast = pixels.maxOf { androidx.core.graphics.ColorUtils.calculateContrast(it, header) }
            assertTrue("the name's contrast on the header: $contrast", contrast >= 4.5)
        }
        signedIn(before = { server ->
            server.store.get("networks", 7).add("theme", JsonParser.parseString("""{"button_color": "#FFCC80", "header_color": "#3E2723"}"""))
        }) { app ->
            app.cardOf("Dovetail jig plans")
            assertEquals(5, app.activity.findViewById<ViewGroup>(R.id.container).find<TabLayout>()!!.tabCount)
            nameOnHeader(app, 0xFF3E2723.toInt())
            app.waitFor("Workshops").waitFor("Electronics Bench").click("Woodshop")
            app.waitUntil("the space's feed") { app.server.requests.any { it.path == "networks/7/spaces/31/feed" } }
            app.cardOf("Dovetail jig plans")
        }
        // A new start (a new process holds no network yet, as the earlier start's does here)
        signedIn(before = { server ->
            AppSession.currentNetwork = Network.EMPTY
            server.store.get("networks", 7).add("theme", JsonParser.parseString("""{"button_color": "#4A148C", "header_color": "#E1F5FE"}"""))
        }) { app -> nameOnHeader(app.also { it.cardOf("Dovetail jig plans") }, 0xFFE1F5FE.toInt()) }
    }

    @Test
    fun postDetailsCommentPagerShowsItsTextAndCountInARowWithNoSpinnerWhileIdle() = signedIn(before = { server ->
        // 26 comments of Katherine's on the post, more than a page: a pager row offers the rest.
        for (i in 1..26) server.store.add("comments", JsonParser.parseString("""{"post_id": 502, "user_id": 103, "reply_to_id": -1, "text": "Offcut note $i", "created_at": "2026-12-03T12:${10 + i}:00Z"}""").asJsonObject)
    }) { app ->
        app.cardOf("Dovetail jig plans")
        app.click("Dovetail jig plans").waitFor("[Write a comment]").cardOf("View more comments")
        // Its text with the count beside it, one row; the spinner shows only while the next page loads.
        val (text, badge) = listOf(R.id.pager_text, R.id.pager_badge).map { app.boundsOf(app.view(it)) }
        assertTrue("$text $badge", text.width() > 0 && text.right <= badge.left && badge.top < text.bottom && text.top < badge.bottom && !app.shows(R.id.pager_spinner))
    }

    @Test
    fun feedsShowTheNetworksAndASpacesPosts() = signedIn { app ->
        // Each card is laid out with its height, its text inside the list once scrolled to.
        assertTrue(listOf("Say hello and show what you build", "Dovetail jig plans").all { app.cardOf(it).height() > 0 })
        MBApplication.navigationBus.post(NavigateToFeed(31))
        app.waitUntil("the space's feed") { app.server.requests.any { it.path == "networks/7/spaces/31/feed" } && !app.shows("Say hello and show what you build") }
        assertTrue(app.cardOf("Dovetail jig plans").height() > 0)
        assertFalse(app.shows("Say hello and show what you build"))
        // A space's pinned link: a space that isn't there opens nothing (the app logs the failed link); the bench's opens its pins.
        app.openLink("spaces/7/spaces/998/sections/featured")
        app.waitUntil("the failed link") { app.server.requests.any { it.path == "logger/logs" && it.body.contains("spaces/998/sections/featured") } }
        assertFalse(app.shows("Featured"))
        app.store.find("posts", 503)!!.addProperty("pinned", true)
        app.openLink("spaces/7/spaces/32/sections/featured").waitFor("Featured").waitFor("Which soldering iron?")
        assertTrue(app.server.requests.any { it.path == "networks/7/spaces/32/pins/featured" } && !app.shows("Dovetail jig plans"))
    }

    @Test
    fun theNetworksOwnLinkOpenedOverASpaceShowsTheNetworksFeed() = signedIn { app ->
        app.cardOf("Say hello and show what you build")
        app.openLink("spaces/7/spaces/31")
        app.waitUntil("the Woodshop's feed") { app.server.requests.any { it.path == "networks/7/spaces/31/feed" } && !app.shows("Say hello and show what you build") }
        app.cardOf("Dovetail jig plans")
        // The network's own link, with no feature named: its feed comes back, the welcome post on it.
        app.openLink("spaces/7/spaces/7")
        assertTrue(app.cardOf("Say hello and show what you build").height() > 0)
    }

    @Test
    fun linksOpenedOverSavedPostsShowInFrontAndBackReturnsToTheMainTab() = signedIn(MARGARET, { server ->
        server.store.find("members", 111)!!.add("flex_space_ids", JsonParser.parseString("[32]"))
        listOf(31 to "Dust collector filter: which micron rating?", 32 to "Scope probes: 10x or 1x for audio?").forEach { (space, text) ->
            server.store.add("posts", JsonParser.parseString("""{"type": "tip", "title": "", "text": "$text", "space_id": $space, "creator_id": 102,
                "created_at": "2026-12-07T10:00:00Z", "status": "published", "pinned": true}""").asJsonObject)
        }
    }) { app ->
        // Saved posts replace the main shell; a pinned feed, a collection and a space, each linked from there, open in
        // the main tab in front (the shell comes back), and Back returns to the main tab's feed. A space's pinned feed is
        // titled with its pin type and the space's name, cut at 40 characters.
        listOf(Triple("spaces/7/spaces/31/sections/featured", "Pinned feed title for network: Featured…", "Dust collector filter"),
            Triple("spaces/7/collections/20", "Workshops", "Electronics Bench"),
            Triple("spaces/7/spaces/32", "Electronics Bench", "Scope probes")).forEach { (link, title, shows) ->
            app.openLink("spaces/7/current_user/saved_posts").waitUntil("the saved posts") { topShows("Saved posts") }
            app.openLink(link).waitUntil("$link in front") { topShows(title) && app.shows(shows) }
            val window = android.graphics.Rect(0, 0, app.activity.window.decorView.width, app.activity.window.decorView.height)
            assertTrue(app.boundsOf(title).let { !it.isEmpty && window.contains(it) } && !app.loadingDialogShown())
            assertFalse(app.shows("Saved posts") || app.shows("Say hello and show what you build"))
            if (title == "Workshops") {
                // The collection holds each of its spaces once, also once a member's scroll has asked for its next page.
                val list = app.shownViews().filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first { it.adapter is com.syrino.android.ui.components.recycler.ComponentAdapter<*> && it.find<TextView> { v -> v.text.toString() == "Woodshop" } != null }
                val adapter = list.adapter as com.syrino.android.ui.components.recycler.ComponentAdapter<*>
                list.scrollToPosition(adapter.itemCount - 1)
                app.idle().untilQuiet()
                assertEquals(2, (0 until adapter.itemCount).count { adapter.isDataItem(it) })
                list.scrollToPosition(0)
                app.idle()
                // Woodshop, which Margaret isn't in: its promo card, its name over its two buttons side by side; the bench,
                // hers: the member's card, with no buttons.
                val (name, cancel, call) = listOf("Woodshop", "Cancel", "Public message").map { app.boundsOf(it) }
                assertTrue("$name $cancel $call", listOf(name, cancel, call).all { !it.isEmpty && window.contains(it) })
                assertTrue("$name $cancel $call", name.bottom <= cancel.top && cancel.right <= call.left && cancel.top == call.top)
                assertEquals(listOf("Cancel"), app.screen().filter { it == "Cancel" })
                fun nodes(node: androidx.compose.ui.semantics.SemanticsNode): List<androidx.compose.ui.semantics.SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
                val bench = nodes((list.find<View> { it is androidx.compose.ui.platform.ViewRootForTest } as androidx.compose.ui.platform.ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
                    .first { it.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.Text) { null }?.any { t -> t.text == "Electronics Bench" } == true }.boundsInWindow
                assertTrue("$bench", bench.width > 0 && bench.top >= cancel.bottom && bench.bottom <= window.bottom)
            }
            app.activity.onBackPressed()
            app.cardOf("Say hello and show what you build")
        }
    }

    @Test
    fun newActivityShowsOnlyWhilePostsAboveTheSeenOnesExistAndATapClearsIt() {
        // Dorothy, the cap 3, and a space of the test's own, Glass Studio, holding the network's four newest posts.
        var studio = 0L
        signedIn(DOROTHY, { server ->
            server.store.obj("configuration").apply { addProperty("last_seen_feed_ids_cap", 3); addProperty("data_refresh_minutes", 60) }
            studio = server.store.add("spaces", JsonParser.parseString("""{"type": "flex_space", "name": "Glass Studio", "network_id": 7, "privacy": "public",
                "is_member": true, "joinable": true, "navigation_tabs": [{"id": 3901, "feature": "feed"}]}""").asJsonObject).get("id").asLong
            server.store.find("members", 112)!!.add("flex_space_ids", JsonParser.parseString("[$studio]"))
            listOf("Kiln schedule", "Fusing tips", "Cold working", "Annealing chart").forEach { addPost(server, studio, it) }
        }) { app ->
            val seen = { space: Long -> app.server.requests.lastOrNull { it.method == "PUT" && it.path == "networks/7/current_user/spaces/$space" }?.body }
            val newest = { n: Int -> app.store.all("posts").map { it.get("id").asLong }.sortedDescending().take(n).joinToString(",") { "\"$it\"" } }
            // The network's feed, opened at its top: its three newest count as seen and are sent; no pill.
            app.waitFor("Annealing chart").untilQuiet()
            assertEquals("""{"last_seen_feed_ids":[${newest(3)}]}""", seen(7))
            assertFalse(app.shows("NEW ACTIVITY"))
            // The space, opened at its top, sends its own seen ids, with no pill over it; Back, none over the network's feed.
            app.openLink("spaces/7/spaces/$studio").waitUntil("the space's seen ids") { seen(studio) != null }.untilQuiet()
            assertFalse(app.shows("NEW ACTIVITY"))
            app.activity.onBackPressed()
            app.idle().waitFor("Annealing chart").untilQuiet()
            assertFalse(app.shows("NEW ACTIVITY"))
            // A post comes while the app is in the background: back in front, it is above the seen ones, and the pill shows over the feed.
            toBackgroundAndBack(app) { addPost(app.server, studio, "Kiln is free Friday") }
            app.waitFor("NEW ACTIVITY")
            val pill = app.boundsOf("NEW ACTIVITY")
            val window = app.activity.window.decorView.let { android.graphics.Rect(0, 0, it.width, it.height) }
            assertTrue("$pill", !pill.isEmpty && window.contains(pill) && pill.top >= app.boundsOf("Feed").bottom)
            // One tap: the feed reloads with the post at its top, the four newest sent as seen, and the pill stays gone after a space and Back.
            app.click("NEW ACTIVITY").waitFor("Kiln is free Friday").untilQuiet()
            assertFalse(app.shows("NEW ACTIVITY"))
            assertEquals("""{"last_seen_feed_ids":[${newest(3)}]}""", seen(7))
            app.openLink("spaces/7/spaces/$studio").waitFor("Kiln is free Friday").untilQuiet()
            app.activity.onBackPressed()
            app.idle().waitFor("Kiln is free Friday").untilQuiet()
            assertFalse(app.shows("NEW ACTIVITY"))
        }
    }

    @Test
    fun backInFrontWithNothingNewTheFeedSaysItIsAllCaughtUpForAFewSeconds() = signedIn(before = { server ->
        server.store.obj("configuration").addProperty("data_refresh_minutes", 60)
    }) { app ->
        app.cardOf("Say hello and show what you build")
        app.untilQuiet()
        // Home and back with no post added: the check finds nothing new, and the badge says so over the feed.
        toBackgroundAndBack(app) {}
        app.waitFor("FEED ALL CAUGHT UP")
        val badge = app.boundsOf("FEED ALL CAUGHT UP")
        val window = app.activity.window.decorView.let { android.graphics.Rect(0, 0, it.width, it.height) }
        assertTrue("$badge", !badge.isEmpty && window.contains(badge))
        assertFalse(app.shows("NEW ACTIVITY"))
        // Some seconds later it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(app.idle().shows("FEED ALL CAUGHT UP"))
        // The check leaves its cards pending in the process-wide feed store, where they would keep the next start of this JVM
        // from reloading the network's feed; a new process starts without them.
        com.syrino.android.features.feed.models.Feed.getFeedInstanceForSpace(7)?.pendingIdCards = emptyList()
    }

    @Test
    fun everyKindOfCardIsLaidOutWithItsHeightInTheNetworksAndASpacesFeed() = signedIn(DOROTHY, { server ->
        // Dorothy joined the bench, where Katherine posts one card of each kind: a text, a photo wider than the
        // configuration's cropping range (shown as the card's background), an article, each poll kind and an event.
        server.store.find("members", 112)!!.add("flex_space_ids", JsonParser.parseString("[32]"))
        listOf(""""type": "tip", "text": "Rubbing oil into walnut brings the grain up"""",
            """"type": "tip", "text": "Panel glue-up, end to end", "main_image_url": "${server.url}uploads/glue-up.png", "main_image_aspect_ratio": 2.8""",
            """"type": "article", "title": "A sawbench from one board", "text": "Two cuts, four legs"""",
            """"type": "poll", "title": "Which saw for dovetails?", "poll_type": "list", "choices": [{"id": 9221, "text": "Dozuki"}, {"id": 9222, "text": "Gent's saw"}]""",
            """"type": "poll", "title": "Sharpen by hand or by jig?", "poll_type": "single_choice", "choices": [{"id": 9231, "text": "Freehand"}, {"id": 9232, "text": "Honing guide"}]""",
            """"type": "poll", "title": "What share of your tools are second-hand?", "poll_type": "percentage", "choices": []""",
            """"type": "poll", "title": "How loud is your planer?", "poll_type": "continuous", "choices": []""",
            """"type": "event", "title": "Chair-making weekend", "event_type": "local", "time_zone": "UTC", "rsvp_enabled": true, "current_instance": {"id": "c-1", "index": "20310405", "starts_at": "2031-04-05T09:00:00Z", "ends_at": "2031-04-05T17:00:00Z"}""")
            .forEach { server.store.add("posts", JsonParser.parseString("""{"space_id": 32, "creator_id": 103, "status": "published", "created_at": "2026-12-08T10:00:00Z", $it}""").asJsonObject) }
    }) { app ->
        val cards = listOf("Rubbing oil into walnut", "Panel glue-up", "A sawbench from one board", "Which saw for dovetails?",
            "Sharpen by hand or by jig?", "What share of your tools are second-hand?", "How loud is your planer?", "Chair-making weekend")
        cards.forEach { assertTrue(it, app.cardOf(it).height() > 0) }
        assertTrue(app.server.requests.any { it.path == "uploads/glue-up.png" })
        // Each card's buttons in one row inside it, the more button at the row's end; a text card's body on white; a poll names its space once.
        cards.dropLast(1).forEach { text ->
            val card = app.cardOf(text)
            val bar = listOf(R.id.cheer_button, R.id.comment_button, R.id.more_button)
                .mapNotNull { id -> app.shownViews().firstOrNull { it.id == id && card.contains(app.boundsOf(it)) } }.map { app.boundsOf(it) }
            assertTrue("$text: $bar in $card", bar.size == 3 && bar.zipWithNext().all { (a, b) -> a.right <= b.left && a.centerY() in b.top..b.bottom } &&
                card.right - bar.last().right < bar.last().width())
        }
        app.cardOf("Rubbing oil into walnut")
        val body = app.shownViews().first { it is TextView && it.text.startsWith("Rubbing oil into walnut") }
        assertEquals(android.graphics.Color.WHITE, (generateSequence(body) { it.parent as? View }.first { it.background is GradientDrawable }.background as GradientDrawable).color!!.defaultColor)
        val poll = app.cardOf("Which saw for dovetails?")
        assertEquals(1, app.shownViews().count { it is TextView && it.text.toString() == "Electronics Bench" && poll.contains(app.boundsOf(it)) })
        MBApplication.navigationBus.post(NavigateToFeed(32))
        app.waitUntil("the space's feed") { app.server.requests.any { it.path == "networks/7/spaces/32/feed" } }
        cards.forEach { assertTrue(it, app.cardOf(it).height() > 0) }
        // The article's own page shows its card too.
        app.cardOf("A sawbench from one board")
        app.click("A sawbench from one board").waitFor("[Write a comment]")
        assertTrue(app.cardOf("A sawbench from one board").height() > 0)
    }

    @Test
    fun aPhotoFrameTakesThePostsRatioWithinTheNetworksCroppingRange() = signedIn(DOROTHY, { server ->
        // The seed's network crops photos between 0.75 and 1.91; Katherine posts a wide photo and a square one in the bench that Dorothy joined.
        server.store.find("members", 112)!!.add("flex_space_ids", JsonParser.parseString("[32]"))
        PHOTOS.forEach { (text, ratio) -> server.store.add("posts", JsonParser.parseString("""{"space_id": 32, "creator_id": 103, "status": "published", "created_at": "2026-12-08T10:00:00Z",
            "type": "tip", "text": "$text", "main_image_url": "${server.url}uploads/$ratio.png", "main_image_aspect_ratio": $ratio}""").asJsonObject) }
    }) { app ->
        // Each frame at the post's ratio across the card, its photo filling it with rounded corners (not a capsule), shorter than the list.
        PHOTOS.forEach { (text, ratio) ->
            val card = app.cardOf(text)
            val (frame, photo) = listOf(R.id.thumbnail_view, R.id.image).map { id -> app.shownViews().first { it.id == id && card.contains(app.boundsOf(it)) } }
            val bounds = app.boundsOf(frame)
            assertTrue("$text: $bounds in $card", bounds.width() > card.width() * 3 / 4 && Math.abs(bounds.width() / ratio - bounds.height()) <= 1 &&
                app.boundsOf(photo) == bounds && (photo as com.syrino.android.ui.views.AsyncShapeableImageView).shape == com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape.SQUARE)
        }
    }

    @Test
    fun aCroppedPhotoPostWithALinkShowsItsPhotoOnceAboveItsText() = signedIn(before = { server ->
        // A photo within the cropping range and a link, in a post of Katherine's in the bench.
        server.store.add("posts", JsonParser.parseString("""{"space_id": 32, "creator_id": 103, "status": "published", "created_at": "2026-12-08T10:00:00Z",
            "type": "tip", "text": "Bench lamp, wired from the maker's kit", "main_image_url": "${server.url}uploads/lamp.png", "main_image_aspect_ratio": 1.5,
            "embedded_link": {"url": "https://lamps.example.org/kit", "title": "lamps.example.org"}}""").asJsonObject)
    }) { app ->
        val card = app.cardOf("Bench lamp, wired")
        val frames = app.shownViews().filter { it.id == R.id.thumbnail_view && card.contains(app.boundsOf(it)) }.map { app.boundsOf(it) }
        val text = app.boundsOf("Bench lamp, wired")
        assertTrue("$frames over $text in $card", frames.size == 1 && frames[0].height() > 0 && frames[0].bottom <= text.top)
    }

    @Test
    fun anUneditedPostsCardShowsWhenItWasPosted() = signedIn(before = { server ->
        server.store.add("posts", JsonParser.parseString("""{"type": "tip", "title": "", "text": "Marking knife honed to a wire edge", "space_id": 31, "creator_id": 103,
            "created_at": "${java.time.Instant.now().minus(Duration.ofDays(3))}", "status": "published"}""").asJsonObject)
    }) { app ->
        // The line under Katherine's name reads when she posted it, laid out inside the card.
        val card = app.cardOf("Marking knife honed")
        val meta = app.shownViews().filter { it.id == R.id.subtitle_textview && card.contains(app.boundsOf(it)) }
        assertEquals(listOf("3 days ago"), meta.map { (it as TextView).text.toString() })
        assertTrue(app.boundsOf(meta[0]).height() > 0)
    }

    @Test
    fun aPhotoPostsOwnPageOpensUnderItsTitleBarAndACardsAvatarSitsBesideTheName() = signedIn(DOROTHY, { server ->
        // Katherine, with an avatar, posts a photo in the bench that Dorothy joined.
        server.store.find("members", 112)!!.add("flex_space_ids", JsonParser.parseString("[32]"))
        server.store.find("members", 103)!!.addProperty("avatar_url", "${server.url}uploads/katherine.png")
        server.store.add("posts", JsonParser.parseString("""{"space_id": 32, "creator_id": 103, "status": "published", "created_at": "2026-12-08T10:00:00Z",
            "type": "tip", "text": "Clamping cauls, waxed", "main_image_url": "${server.url}uploads/cauls.png", "main_image_aspect_ratio": 3.2}""").asJsonObject)
    }) { app ->
        // The card's header: the avatar beside the name, the body under both.
        val card = app.cardOf("Clamping cauls, waxed")
        val header = app.shownViews().first { it.id == R.id.image && card.contains(app.boundsOf(it)) }.parent.parent as View
        val (avatar, name) = listOf(R.id.image, R.id.title_textview).map { app.boundsOf(header.findViewById<View>(it)) }
        val body = app.boundsOf("Clamping cauls, waxed")
        assertTrue("$avatar beside $name over $body", !avatar.isEmpty && avatar.right <= name.left && avatar.top < name.bottom && name.top < avatar.bottom &&
            maxOf(avatar.bottom, name.bottom) <= body.top && card.contains(body))
        // The photo post's page opens (dark, its title bar over the top of the card) and lays its card out.
        app.click("Clamping cauls, waxed").waitFor("[Write a comment]")
        val page = app.cardOf("Clamping cauls, waxed")
        val title = app.view(R.id.dialog_title_component)
        val bar = app.boundsOf(title)
        val icons = app.shownViews().filter { it is android.widget.ImageView && generateSequence(it.parent) { p -> p.parent }.any { p -> p === title } }.map { app.boundsOf(it) }
        assertTrue("$page under $bar with $icons", page.height() > 0 && page.top <= bar.top && bar.bottom < page.bottom &&
            icons.size == 2 && icons.all { it.width() > 0 && it.height() > 0 })
    }

    @Test
    fun pollVoteIsCounted() = signedIn(KATHERINE, { server ->
        // A Woodshop poll of the test's own, and Katherine's earlier answer on the bench's poll (the start hands it to the app).
        server.store.add("posts", JsonParser.parseString("""{"type": "poll", "title": "Favourite timber for a cutting board?", "space_id": 31, "creator_id": 102,
            "created_at": "2026-12-05T10:00:00Z", "status": "published", "poll_type": "list",
            "choices": [{"id": 9201, "text": "Hard maple"}, {"id": 9202, "text": "Black cherry"}, {"id": 9203, "text": "Beech"}]}""").asJsonObject)
        server.store.add("answers", JsonParser.parseString("""{"member_id": 103, "post_id": 503, "choice_id": 601, "value": 0}""").asJsonObject)
    }) { app ->
        // Katherine isn't in the Woodshop: her vote asks her to join; Cancel sends nothing, Join now joins and votes.
        app.cardOf("Black cherry")
        app.click("Black cherry").waitFor("Join now").click("Cancel")
        assertTrue(app.store.all("answers").size == 1 && app.server.requests.none { it.path == "networks/7/current_user/spaces" })
        app.click("Black cherry").waitFor("Join now").click("Join now")
        // The card shows her choice marked, as the bench's poll shows her earlier one; so does the poll's page.
        app.waitUntil("the vote's results") { "Black cherry" in app.marked() }
        assertTrue(app.cardOf("Temperature controlled").height() > 0 && "Temperature controlled" in app.marked())
        assertEquals(9202L, app.store.where("answers", "member_id", 103).last().get("choice_id").asLong)
        assertTrue(app.store.find("members", 103)!!.getAsJsonArray("flex_space_ids").any { it.asLong == 31L })
        app.cardOf("Favourite timber for a cutting board?")
        app.click("Favourite timber for a cutting board?").waitFor("[Write a comment]")
        assertTrue(app.cardOf("Favourite timber for a cutting board?").height() > 0)
        assertEquals(2, app.marked().count { it == "Black cherry" })
    }

    @Test
    fun pollsAreVotedByBarAndScaleAndARefusedVoteLeavesTheCardOpen() = signedIn(MARGARET, { server ->
        // Margaret is in the bench, where Ada asks by a bar, a scale and a list of choices.
        server.store.find("members", 111)!!.add("flex_space_ids", JsonParser.parseString("[32]"))
        listOf(""""title": "What share of your solder is lead-free?", "poll_type": "percentage", "choices": []""",
            """"title": "How hot does your iron run?", "poll_type": "continuous", "choices": []""",
            """"title": "Which tip for drag soldering?", "poll_type": "list", "choices": [{"id": 9211, "text": "Hoof"}, {"id": 9212, "text": "Chisel"}]""")
            .forEach { server.store.add("posts", JsonParser.parseString("""{"type": "poll", "space_id": 32, "creator_id": 101, "status": "published", "created_at": "2026-12-06T10:00:00Z", $it}""").asJsonObject) }
    }) { app ->
        // The scale let go at its fourth slot and the bar at 63: the stand-in keeps each value, and each card shows it.
        app.cardOf("How hot does your iron run?")
        drag(app, app.view(R.id.chart_view), app.view(R.id.chart_view).width * 3f / 9)
        app.cardOf("What share of your solder is lead-free?")
        val bar = app.view(R.id.percentage_bar)
        drag(app, bar, bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * 0.63f)
        val answers = { app.store.where("answers", "member_id", 111).map { app.store.find("posts", it.get("post_id").asLong)!!.get("poll_type").asString to it.get("value").asInt } }
        app.waitUntil("both values") { answers().size == 2 }.untilQuiet()
        assertEquals(listOf("continuous" to 3, "percentage" to 63), answers())
        assertTrue((app.view(R.id.percentage_bar) as SeekBar).let { it.progress == 63 && !it.isEnabled } && app.shows("63"))
        assertTrue(app.cardOf("How hot does your iron run?").height() > 0)
        assertTrue((app.view(R.id.chart_view) as ChartView).let { it.value == 3 && it.height > 0 } && app.shows(R.id.markerLine))
        // Hoof is taken out of its poll before Margaret's tap: refused (422); the card then takes Chisel.
        app.store.where("posts", "title", "Which tip for drag soldering?").single().getAsJsonArray("choices").remove(0)
        app.cardOf("Hoof")
        app.click("Hoof").waitUntil("the refusal") { app.server.requests.any { it.body.contains("9211") } }.untilQuiet()
        app.click("Chisel").waitUntil("the vote") { app.marked() == listOf("Chisel") }
        assertEquals(9212L, app.store.where("answers", "member_id", 111).last().get("choice_id").asLong)
        // The poll's page draws the bar with Margaret's value.
        app.cardOf("What share of your solder is lead-free?")
        app.click("What share of your solder is lead-free?").waitFor("[Write a comment]")
        assertEquals(listOf(63, 63), app.shownViews().filter { it.id == R.id.percentage_bar }.map { (it as SeekBar).progress })
    }

    @Test
    fun aBarLetGoByANonMemberAsksToJoinAndItsCancelLeavesNoLoadingDialog() = signedIn(GRACE, { server ->
        // Grace isn't in the bench, where Ada asks by a bar.
        server.store.add("posts", JsonParser.parseString("""{"type": "poll", "title": "What share of your parts are salvaged?", "space_id": 32,
            "creator_id": 101, "status": "published", "created_at": "2026-12-06T10:00:00Z", "poll_type": "percentage", "choices": []}""").asJsonObject)
    }) { app ->
        assertTrue(app.cardOf("What share of your parts are salvaged?").height() > 0)
        val bar = app.view(R.id.percentage_bar) as SeekBar
        val letGo = { share: Float -> drag(app, bar, bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * share) }
        // Let go at 40, the app asks her to join: Cancel sends nothing and leaves no loading dialog over the feed.
        letGo(0.4f)
        app.waitFor("Join now").click("Cancel")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(app.loadingDialogShown())
        assertTrue(app.store.where("answers", "member_id", 102).isEmpty() && app.server.requests.none { it.path == "networks/7/current_user/spaces" })
        // While the bench can't be joined, Join now is refused: the refusal shows, and no loading dialog is left over it.
        app.store.get("spaces", 32L).addProperty("joinable", false)
        letGo(0.7f)
        app.waitFor("Join now").click("Join now").waitFor("Electronics Bench can't be joined").untilQuiet()
        assertFalse(app.loadingDialogShown())
        app.click("Okay")
        app.store.get("spaces", 32L).addProperty("joinable", true)
        // Let go at 70, then Join now: she joins, and her value is kept and shown on the bar.
        letGo(0.7f)
        app.waitFor("Join now").click("Join now")
        app.waitUntil("the vote") { app.store.where("answers", "member_id", 102).isNotEmpty() }.untilQuiet()
        assertEquals(70, app.store.where("answers", "member_id", 102).single().get("value").asInt)
        assertTrue(!app.loadingDialogShown() && (app.view(R.id.percentage_bar) as SeekBar).let { it.progress == 70 && !it.isEnabled })
    }

    @Test
    fun aPostOfAPrivateSpaceShowsItsPrivacyIconBesideTheStoryTextWithTheCoachMarkOnTheIcon() = signedIn(before = { server ->
        server.store.add("spaces", JsonParser.parseString("""{"id": 3901, "type": "flex_space", "name": "Luthiers' Back Room", "network_id": 7, "privacy": "private"}""").asJsonObject)
        addPost(server, 3901, "Bending the sides of a cedar-topped parlour guitar over a hot pipe")
    }) { app ->
        val card = app.cardOf("Bending the sides")
        val (mark, icon, text) = listOf(R.id.coachmark, R.id.icon, R.id.textview).map { id -> app.boundsOf(app.shownViews().first { it.id == id && card.contains(app.boundsOf(it)) }) }
        assertTrue("$mark on $icon beside $text", !icon.isEmpty && mark == icon && icon.right <= text.left && text.width() > 0 &&
            icon.top < text.bottom && text.top < icon.bottom)
    }

    @Test
    fun postDetailTakesAComment() = signedIn { app ->
        app.cardOf("Dovetail jig plans")
        app.click("Dovetail jig plans").waitFor("[Write a comment]")
        // The post's own page shows its card, and its comment once scrolled to.
        assertTrue(app.cardOf("Dovetail jig plans").height() > 0)
        app.cardOf("Lovely tight joints!")
        // At rest no busy spinner shows: not under the texts, not in the comment bar (each shows while busy or loading).
        assertEquals(emptyList<android.graphics.Rect>(), app.shownViews().filter { it is android.widget.ProgressBar && it.isShown }.map { app.boundsOf(it) })
        // An empty comment: the app shows no send button.
        assertFalse(app.shows(R.id.commit_icon_button))
        app.type("input_edit", "Glue or no glue?")
        app.view(R.id.commit_icon_button).performClick()
        app.waitUntil("the comment") { app.store.where("comments", "text", "Glue or no glue?").isNotEmpty() }
        app.cardOf("Glue or no glue?")
        app.waitUntil("the comment under the post") { app.screen().count { it == "Glue or no glue?" } == 1 && app.view(R.id.input_edit).let { (it as android.widget.EditText).text.isEmpty() } }
    }

    @Test
    fun postDetailTakesACheerAndAReply() = signedIn(before = { server ->
        // A later comment by Dorothy: the reply goes to a comment that is not the last.
        server.store.add("comments", JsonParser.parseString("""{"id": 702, "post_id": 502, "user_id": 112, "reply_to_id": -1, "text": "Pins first, then tails, with a marking gauge set fine", "created_at": "2026-12-02T12:00:00Z"}""").asJsonObject)
    }) { app ->
        app.cardOf("Dovetail jig plans")
        app.click("Dovetail jig plans")
        app.waitFor("[Write a comment]")
        // A cheer: the stand-in counts it and the post's cheer bar shows who cheered.
        app.view(R.id.cheer_button_layout).performClick()
        app.waitUntil("the cheer") { app.store.where("cheers", "post_id", 502).size == 1 && app.screen().contains("Ada") }
        // A reply to the comment, through the comment's reply label.
        app.cardOf("Lovely tight joints!")
        // The comment's actions in one row inside the window: the reply icon, its "Reply" label beside it, the options at the end.
        val (icon, label, options) = listOf(R.id.cheer_icon, R.id.cheer_label, R.id.options_icon).map { app.boundsOf(app.view(it)) }
        assertTrue("$icon $label $options", icon.width() > 0 && label.width() > 0 && options.width() > 0 && icon.right <= label.left && label.right <= options.left &&
            options.right <= app.activity.window.decorView.width && options.centerY() in label.top..label.bottom && app.boundsOf("Reply") == label)
        app.view(R.id.cheer_label).performClick()
        app.waitFor("Replying to Ada").type("input_edit", "Hide glue, always")
        // The composer: the typed reply with its send button beside it, the attach buttons in a row under them.
        val (input, send) = app.boundsOf(app.view(R.id.input_edit)) to app.boundsOf(app.view(R.id.commit_container))
        val (image, file) = app.boundsOf(app.view(R.id.attach_image_button)) to app.boundsOf(app.view(R.id.attach_file_button))
        assertTrue("$input $send $image $file", input.width() > 0 && send.width() > 0 && input.right <= send.left && send.right <= app.activity.window.decorView.width &&
            image.top >= input.bottom && image.right <= file.left && image.top == file.top)
        app.view(R.id.commit_icon_button).performClick()
        app.waitUntil("the reply") { app.store.where("comments", "reply_to_id", 701).singleOrNull()?.get("text")?.asString == "Hide glue, always" }
        app.cardOf("Hide glue, always")
        // The reply once, under its comment and above Dorothy's (each once), and the composer emptied for the next comment.
        val texts = listOf("Lovely tight joints!", "Hide glue, always", "Pins first, then tails, with a marking gauge set fine")
        app.waitUntil("the composer emptied") { !app.shows("Replying to Ada") && (app.view(R.id.input_edit) as TextView).text.isEmpty() }
        // The page's rows as a member scrolls them from the top, by their place in the list.
        val list = app.shownViews().filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first { it.rootView.find<View> { v -> v.id == R.id.input_edit } != null }
        val rows = sortedMapOf<Int, List<String>>()
        list.scrollToPosition(0)
        do {
            app.idle()
            for (i in 0 until list.childCount) list.getChildAt(i).let { row -> rows[list.getChildAdapterPosition(row)] = texts.filter { t -> row.find<TextView> { it.text.toString() == t } != null } }
            val more = list.canScrollVertically(1).also { list.scrollBy(0, list.height / 2) }
        } while (more)
        val places = texts.map { t -> rows.filterValues { t in it }.keys }
        assertTrue("$rows", places.all { it.size == 1 } && places.map { it.single() }.zipWithNext().all { (a, b) -> a < b })
        // Each comment's text above its action row.
        texts.forEach { t ->
            app.cardOf(t)
            val text = app.shownViews().first { it is TextView && it.text.toString() == t }
            var row: View = text
            while (row.findViewById<View>(R.id.comment_action) == null) row = row.parent as View
            val (shown, actions) = app.boundsOf(text) to app.boundsOf(row.findViewById<View>(R.id.comment_action))
            assertTrue("$t: $shown $actions", shown.height() > 0 && actions.height() > 0 && shown.bottom <= actions.top)
        }
    }

    @Test
    fun theMoreEntryOfAPostsCheerBarListsEveryoneWhoCheeredIt() = signedIn(before = { server ->
        listOf(103, 111, 112, 102).forEach { member -> server.store.add("cheers", JsonParser.parseString(
            """{"member_id": $member, "post_id": 502, "comment_id": -1, "created_at": "2026-12-02T11:00:00Z"}""").asJsonObject) }
    }) { app ->
        app.cardOf("Dovetail jig plans")
        app.click("Dovetail jig plans").waitFor("[Write a comment]")
        // Four cheers: the bar shows two avatars and the more entry, which opens the list of who cheered.
        app.waitUntil("the more entry") { app.shows(R.id.feed_pinned_cheers_more) }
        app.view(R.id.feed_pinned_cheers_more).performClick()
        val names = listOf("Katherine Johnson", "Margaret Hamilton", "Dorothy Hodgkin")
        app.waitUntil("the cheerers") { app.layOutCompose(); names.all { app.shows(it) } }
        val window = app.activity.window.decorView.let { android.graphics.Rect(0, 0, it.width, it.height) }
        names.forEach { name ->
            val row = composeNodes(app).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == name } == true }.boundsInWindow
            assertTrue("$name at $row", row.height > 0 && window.contains(android.graphics.Rect(row.left.toInt(), row.top.toInt(), row.right.toInt(), row.bottom.toInt())))
        }
    }

    @Test
    fun postDetailWithoutCommentsOffersAReplyRowUntilTheFirstComment() = signedIn(MARGARET, { server ->
        server.store.add("posts", JsonParser.parseString("""{"id": 591, "type": "tip", "title": "", "text": "Cabinet scraper burnished", "space_id": 31, "creator_id": 103, "created_at": "2026-12-10T10:00:00Z", "status": "published"}""").asJsonObject)
    }) { app ->
        app.cardOf("Cabinet scraper burnished")
        app.click("Cabinet scraper burnished").waitFor("[Write a comment]")
        // The reply row: the avatar with the "Reply" label beside it, inside the window.
        val (avatar, label) = app.boundsOf(app.view(R.id.reply_avatar)) to app.boundsOf(app.view(R.id.reply_text))
        assertTrue("$avatar $label", avatar.width() > 1 && avatar.height() > 1 && label.width() > 0 && avatar.right <= label.left &&
            avatar.centerY() in label.top..label.bottom && label.right <= app.activity.window.decorView.width && app.boundsOf("Reply") == label)
        app.view(R.id.reply_text).performClick()
        app.idle().type("input_edit", "Burnish at ninety degrees first")
        app.view(R.id.commit_icon_button).performClick()
        app.waitUntil("the first comment, and no reply row") { app.screen().count { it == "Burnish at ninety degrees first" } == 1 && !app.shows(R.id.reply_text) }
    }

    @Test
    fun whoReactedToAPostOrACommentIsListedAndAMembersOwnReactionIsTakenBackByATap() = signedIn(before = { server ->
        server.store.get("networks", 7).getAsJsonObject("enabled_features").addProperty("emoji_reactions_in_posts_and_comments:general", true)
        // On the post Grace's thumbs up and Katherine's in a skin tone (the same reaction); on Ada's comment Katherine's fire, Ada's own and her party popper.
        for ((member, comment, emoji) in listOf(Triple(102, -1, "👍"), Triple(103, -1, "👍🏽"), Triple(103, 701, "🔥"), Triple(101, 701, "🔥"), Triple(101, 701, "🎉")))
            server.store.add("reactions", JsonParser.parseString("""{"member_id": $member, "post_id": 502, "comment_id": $comment, "emoji": "$emoji"}""").asJsonObject)
    }) { app ->
        /** A long press on the reaction reading [reaction]: the names of the dialog that lists who reacted, each row inside the window. */
        fun whoReacted(reaction: String): List<String> {
            composeNodes(app).first { it.config.getOrNull(SemanticsActions.OnLongClick) != null && reaction in textsOf(it) }.config[SemanticsActions.OnLongClick].action!!.invoke()
            // A row: the member's name (or "You") and the emoji.
            fun rows() = composeNodes(app, roots().first()).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && textsOf(it).size == 2 }
            app.waitUntil("who reacted with $reaction") { app.layOutCompose(); rows().size >= 2 }
            val rows = rows()
            val window = roots().first().let { android.graphics.Rect(0, 0, it.width, it.height) }
            assertTrue(rows.map { it.boundsInWindow }.toString(), rows.all { r -> r.boundsInWindow.let { it.height > 0 && window.contains(android.graphics.Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt())) } })
            val names = rows.map { textsOf(it).first() }
            // Closed as a tap outside it closes it.
            generateSequence(app.activity.supportFragmentManager.fragments) { level -> level.flatMap { it.childFragmentManager.fragments }.ifEmpty { null } }.flatten()
                .filterIsInstance<com.syrino.android.features.chat.compose.screens.UsersReactionsDialog>().toList().forEach { it.dismiss() }
            return names.also { app.idle() }
        }
        app.cardOf("Dovetail jig plans")
        app.click("Dovetail jig plans").waitFor("[Write a comment]")
        app.waitFor("👍 2").waitFor("🔥 2")
        assertEquals(listOf("Grace Hopper", "Katherine Johnson"), whoReacted("👍 2"))
        assertEquals(listOf("Katherine Johnson", "You"), whoReacted("🔥 2"))
        // Ada's own fire, known to the app: a tap takes it back.
        app.click("🔥 2").waitFor("🔥 1")
        app.waitUntil("Ada's fire taken back") { app.store.where("reactions", "comment_id", 701).filter { it.get("member_id").asLong == 101L }.map { it.get("emoji").asString } == listOf("🎉") }
        // Her party popper is still hers: a tap takes it back too.
        app.click("🎉 1")
        app.waitUntil("Ada's reactions taken back") { app.store.where("reactions", "comment_id", 701).map { it.get("member_id").asLong } == listOf(103L) }
    }

    @Test
    fun aMentionTypedInACommentIsPickedFromTheMembersWhoseNameHoldsIt() = signedIn(before = { server ->
        server.store.add("members", JsonParser.parseString("""{"id": 121, "name": "Katharine Burr Blodgett", "first_name": "Katharine", "last_name": "Burr Blodgett",
            "email": "katharine@example.org", "network_id": 7, "is_member": true, "has_network_membership": true, "onboarding_status": "completed"}""").asJsonObject)
    }) { app ->
        app.cardOf("Dovetail jig plans")
        app.click("Dovetail jig plans").waitFor("[Write a comment]")
        // Typed as a member types, a key at a time: "@kath" offers both Katherine and Katharine, no one else.
        (app.view(R.id.input_edit) as TextView).let { field -> field.requestFocus(); "Ask @kath".forEach { (field as android.widget.EditText).append(it.toString()); app.idle() } }
        app.waitUntil("the members offered") { suggestions(app).size == 2 }
        assertEquals(listOf("Katherine Johnson", "Katharine Burr Blodgett"), suggestions(app).map { it.text.toString() })
        val (field, offered) = app.boundsOf(app.view(R.id.input_edit)) to suggestions(app).map { app.boundsOf(it) }
        assertTrue("$field $offered", offered.all { it.height() > 0 && it.top >= field.bottom && it.bottom <= app.activity.window.decorView.height })
        suggestions(app)[1].performClick()
        app.idle()
        // The picked member becomes her mention: her name, a link to her, in the field; the comment goes with its anchor.
        assertEquals("Ask Katharine Burr Blodgett ", (app.view(R.id.input_edit) as TextView).text.toString())
        assertEquals(listOf("Katharine Burr Blodgett"), links(app.view(R.id.input_edit) as TextView))
        assertTrue(suggestions(app).isEmpty())
        app.view(R.id.commit_icon_button).performClick()
        app.waitUntil("the comment") { app.store.where("comments", "text", "Ask <a href=\"/spaces/7/members/121\">Katharine Burr Blodgett</a>").isNotEmpty() }
        app.cardOf("Ask Katharine Burr Blodgett")
        app.waitUntil("the comment's mention a link") { app.shownViews().any { it is TextView && it.text.toString() == "Ask Katharine Burr Blodgett" && links(it) == listOf("Katharine Burr Blodgett") } }
    }

    @Test
    fun aReplyMentioningAMemberOutsideAPrivateSpaceIsHeldBackUntilTheyJoinIt() = signedIn(before = { server ->
        server.store.add("posts", JsonParser.parseString("""{"id": 592, "type": "tip", "title": "", "text": "Studio kiln schedule for the glaze firing", "space_id": 304, "creator_id": 102, "created_at": "2026-12-12T10:00:00Z", "status": "published"}""").asJsonObject)
        server.store.add("comments", JsonParser.parseString("""{"id": 793, "post_id": 592, "user_id": 102, "reply_to_id": -1, "text": "Cone six on Friday", "created_at": "2026-12-12T11:00:00Z"}""").asJsonObject)
        server.store.add("comments", JsonParser.parseString("""{"id": 794, "post_id": 592, "user_id": 112, "reply_to_id": 793, "text": "Can my tiles go in?", "created_at": "2026-12-12T12:00:00Z"}""").asJsonObject)
    }) { app ->
        app.cardOf("Studio kiln schedule")
        app.click("Studio kiln schedule for the glaze firing").waitFor("[Write a comment]")
        app.cardOf("Can my tiles go in?")
        // A reply to Dorothy's reply names her; she is no member of the paid studio, so it is held back.
        app.shownViews().last { it is TextView && it.text.toString() == "Reply" }.let { generateSequence(it) { v -> v.parent as? View }.first(View::isClickable).performClick() }
        app.waitFor("Replying to Dorothy")
        // The field shows her mention as her name, a link to her, and the space after it.
        val field = app.view(R.id.input_edit) as android.widget.EditText
        assertEquals("Dorothy Hodgkin " to listOf("Dorothy Hodgkin"), field.text.toString() to links(field))
        field.append("yes, on the top shelf")
        app.view(R.id.commit_icon_button).performClick()
        // Held back: the app names her as a member who can't see the studio, inside the window.
        val word = "Dorothy Hodgkin can't see this space, so they won't get your mention."
        app.waitFor(word)
        assertEquals("""{"user_ids":[112]}""", app.server.request("POST networks/7/spaces/304/validate_member_ids").body)
        assertEquals(2, app.store.where("comments", "post_id", 592).size)
        val window = android.graphics.Rect(0, 0, app.activity.window.decorView.width, app.activity.window.decorView.height)
        assertTrue("${app.boundsOf(word)} ${app.boundsOf("Edit")}", listOf(app.boundsOf(word), app.boundsOf("Edit")).all { !it.isEmpty && window.contains(it) })
        app.click("Edit").waitUntil("the word closed") { !app.shows(word) }
        // Once she has joined the studio the same reply goes.
        app.store.get("members", 112).add("flex_space_ids", JsonParser.parseString("[304]"))
        app.view(R.id.commit_icon_button).performClick()
        app.waitUntil("the reply") { app.store.where("comments", "reply_to_id", 794).singleOrNull()?.get("text")?.asString?.endsWith("yes, on the top shelf") == true }
        assertEquals("<a href=\"/spaces/7/members/112\">Dorothy Hodgkin</a> yes, on the top shelf", app.store.where("comments", "reply_to_id", 794).single().get("text").asString)
        app.waitUntil("the composer emptied") { !app.shows("Replying to Dorothy") }
        // She has left the studio again: the next reply to her is held back, and posted anyway it goes with its anchor.
        app.store.get("members", 112).add("flex_space_ids", JsonParser.parseString("[]"))
        var row: View = app.shownViews().first { it is TextView && it.text.toString() == "Can my tiles go in?" }
        while (row.findViewById<View>(R.id.cheer_label) == null) row = row.parent as View
        row.findViewById<View>(R.id.cheer_label).performClick()
        app.waitFor("Replying to Dorothy")
        (app.view(R.id.input_edit) as android.widget.EditText).append("and the glaze test rings")
        app.view(R.id.commit_icon_button).performClick()
        app.waitFor(word).click("Post anyway")
        app.waitUntil("the reply posted anyway") { app.store.where("comments", "text", "<a href=\"/spaces/7/members/112\">Dorothy Hodgkin</a> and the glaze test rings").singleOrNull()?.get("reply_to_id")?.asLong == 794L }
        app.waitUntil("the composer emptied") { !app.shows("Replying to Dorothy") && (app.view(R.id.input_edit) as TextView).text.isEmpty() }
        // The bar then takes the next comment: its send button enabled, the comment sent and shown on the page.
        app.type("input_edit", "Kiln wash on the new shelves before Friday")
        val send = app.view(R.id.commit_icon_button)
        assertTrue("${app.boundsOf(send)} enabled ${send.isEnabled}", send.isEnabled && app.boundsOf(send).let { !it.isEmpty && window.contains(it) })
        send.performClick()
        app.waitUntil("the next comment") { app.store.where("comments", "text", "Kiln wash on the new shelves before Friday").singleOrNull()?.get("reply_to_id")?.asLong == -1L }
        app.cardOf("Kiln wash on the new shelves before Friday")
        app.boundsOf("Kiln wash on the new shelves before Friday").let { assertTrue("$it", !it.isEmpty && window.contains(it)) }
    }

    @Test
    fun aHostsNewPostAsksWhetherToNotifyAllAndCountsTheMembersItReaches() = signedIn(MARGARET, { server ->
        server.store.get("members", 111).add("membership", JsonParser.parseString("""{"role": "host"}"""))
    }) { app ->
        app.cardOf("Dovetail jig plans")
        app.view(R.id.floating_action_button).performClick()
        app.waitFor("New Post").type("content_edit_text", "The bandsaw has a new blade, a 6 TPI hook for resawing").click("Post")
        // The network's other members: Ada, Grace, Katherine and Dorothy (Alan's account is removed).
        app.waitFor("Notify all").waitFor("4")
        val (badge, count, send) = listOf("Which community", "4", "All silo members").map { app.boundsOf(it) }
        assertTrue("$badge $count $send", count.height() > 0 && count.top >= badge.top && count.bottom <= send.top && send.bottom <= app.activity.window.decorView.height)
        app.click("All silo members")
        app.waitUntil("the post") { app.store.where("posts", "text", "The bandsaw has a new blade, a 6 TPI hook for resawing").isNotEmpty() }
        app.cardOf("The bandsaw has a new blade")
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    fun anAnnouncementsLinkOpensItUnderItsSenderAndAnUnknownOneShowsTheAppsError() = signedIn(before = { server ->
        server.store.add("announcements", JsonParser.parseString("""{"id": 1102, "network_id": 7, "creator_id": 103, "title": "The lathe sharpening clinic moves to Thursday evening",
            "text": "<p>Bring your own gouges, a strop and <i>patience</i>.</p>", "created_at": "2026-12-09T09:00:00Z"}""").asJsonObject)
    }) { app ->
        app.cardOf("Dovetail jig plans")
        app.openLink("spaces/7/announcements/1102")
        app.waitFor("The lathe sharpening clinic moves to Thursday evening").waitFor("Bring your own gouges, a strop and patience.")
        val (sender, title, text) = listOf("Katherine Johnson", "The lathe sharpening clinic moves to Thursday evening", "Bring your own gouges").map { app.boundsOf(it) }
        assertTrue("$sender $title $text", sender.height() > 0 && sender.bottom <= title.top && title.bottom <= text.top && text.right <= app.activity.window.decorView.width)
        app.openLink("spaces/7/announcements/9999")
        app.waitFor("No such announcement: 9999")
    }

    @Test
    fun postIsCreatedEditedMovedAndDeleted() = signedIn { app ->
        app.cardOf("Dovetail jig plans")
        val posts = app.store.all("posts").size
        app.view(R.id.floating_action_button).performClick()
        // An empty post: the app's Post button stays disabled, so nothing is sent and the composer stays open.
        app.waitFor("New Post").click("Post")
        assertTrue(app.shows("New Post") && app.server.requests.none { it.method == "POST" && it.path == "networks/7/posts" })
        app.type("content_edit_text", "Shellac or oil for a bench top?")
        // The typed text shows in the composer's body, above its toolbar, both inside the window.
        val (typed, toolbar) = app.boundsOf("Shellac or oil for a bench top?") to app.boundsOf(app.view(R.id.composer_toolbar))
        assertTrue("$typed $toolbar", typed.height() > 0 && typed.bottom <= toolbar.top && toolbar.bottom <= app.activity.window.decorView.height)
        // The toolbar's buttons stand in one row: Photo beside File, the hashtag button at the end.
        val (photo, file, hashtag) = listOf(R.id.photo_button, R.id.file_button, R.id.hashtag_button_frame).map { app.boundsOf(app.view(it)) }
        assertTrue("$photo $file $hashtag", listOf(photo, file, hashtag).all { !it.isEmpty && it.centerY() in photo.top..photo.bottom && toolbar.contains(it) } &&
            photo.right <= file.left && file.right <= hashtag.left)
        app.click("Post")
        app.waitUntil("the composer closed") { !app.shows("New Post") }
        assertTrue(app.cardOf("Shellac or oil for a bench top?").height() > 0)
        // A link post: the composer resolves the link it holds, and the card shows the link's preview.
        app.view(R.id.floating_action_button).performClick()
        app.waitFor("New Post").type("content_edit_text", "Finishing chart https://woodfinish.example.org/chart")
        app.waitUntil("the link resolved") { app.store.all("embedded_links").isNotEmpty() && !app.shows(R.id.link_spinner) }.click("Post")
        app.waitUntil("the composer closed") { !app.shows("New Post") }
        app.cardOf("Finishing chart")
        app.waitUntil("the link in the feed") { "woodfinish.example.org" in app.screen() }
        app.cardOf("Shellac or oil")
        moreOf("Shellac or oil").performClick()
        app.idle().click("Edit")
        app.type("content_edit_text", "Shellac or Danish oil for a bench top?").click("Save")
        app.waitUntil("the edit in the feed") { !app.shows("Edit Post") && app.shows("Shellac or Danish oil for a bench top?") }
        // Moving: a search that finds no space shows the app's empty state; then the post goes to Electronics Bench.
        moreOf("Shellac or Danish oil").performClick()
        app.idle().click("Pin to").click("Move")
        app.type("Move post search hint", "Garage")
        app.waitUntil("the empty state") { topShows("Empty state tags select post type move post") }
        app.type("Move post search hint", "Electronics")
        app.waitUntil("the space found") { topShows("Electronics Bench") }
        app.click("Electronics Bench").click("Move post action move")
        val moved = app.store.where("posts", "text", "Shellac or Danish oil for a bench top?").single()
        app.waitUntil("the move") { moved.get("space_id").asLong == 32L }
        MBApplication.navigationBus.post(NavigateToFeed(32))
        app.waitUntil("the space's feed") { app.server.requests.any { it.path == "networks/7/spaces/32/feed" } }
        app.cardOf("Shellac or Danish oil for a bench top?")
        moreOf("Shellac or Danish oil").performClick()
        app.idle().click("More").click("Remove post Tip")
        app.waitUntil("the post gone") { !app.shows("Shellac or Danish oil") }
        assertEquals(null, app.store.find("posts", moved.get("id").asLong))
        // A question, chosen in the composer's create menu in the bench's feed: it goes to the bench.
        app.view(R.id.floating_action_button).performClick()
        app.waitFor("New Post").click("New Post").click("Post type question")
        app.type("content_edit_text", "Who has a spare logic analyser?").click("Post")
        app.waitUntil("the composer closed") { !app.shows("New Post") }
        app.cardOf("Who has a spare logic analyser?")
        app.waitUntil("the question in the bench's feed") { app.shownViews().any { it.id == R.id.qa_question_card } }
        assertTrue(app.server.requests.last { it.method == "POST" && it.path == "networks/7/posts" }.body.contains("\"type\":\"poll\""))
        // A list poll from the create menu: its choices typed in the rows that Add makes; the bench's feed shows it with them.
        app.view(R.id.floating_action_button).performClick()
        app.waitFor("New Post").click("New Post").click("Poll type recommendation")
        app.type("content_edit_text", "Which flux pen?").click("Add").click("Add")
        app.shownViews().filter { it.id == R.id.choice_input }.zip(listOf("No-clean", "Water soluble")) { field, text -> (field as TextView).text = text }
        app.click("Post").waitUntil("the composer closed") { !app.shows("New List Poll") }
        app.cardOf("Water soluble")
        val poll = app.store.where("posts", "title", "Which flux pen?").single()
        assertEquals(listOf("No-clean", "Water soluble"), poll.getAsJsonArray("choices").map { it.asJsonObject.get("text").asString })
        assertEquals(listOf(32L, 32L), listOf(poll, app.store.where("posts", "text", "Who has a spare logic analyser?").single()).map { it.get("space_id").asLong })
        assertEquals(posts + 3, app.store.all("posts").size)
        // An article: its link opens the network's web editor, where the article is written (the app sends none itself).
        app.openLink("spaces/7/spaces/31/articles/new")
        app.waitUntil("the article editor") { app.shownViews().any { it is WebView && shadowOf(it).lastLoadedUrl?.endsWith("/spaces/7/spaces/31/articles/new") == true } }
    }

    @Test
    fun cardMenuSavesReportsAndBlocks() = signedIn { app ->
        app.cardOf("Dovetail jig plans")
        moreOf("Dovetail jig plans").performClick()
        app.idle().click("Post more menu add to favorites add")
        app.waitUntil("the save") { app.store.all("saved_posts").map { it.get("post_id").asLong } == listOf(502L) }
        // The app's toast leads to the saved feed, which shows the post.
        app.waitFor("Tip saved").click("Tip saved")
        app.waitUntil("the saved feed") { topShows("Saved posts") && app.shows("Dovetail jig plans") }
        app.activity.onBackPressed()
        app.waitUntil("the feed again") { !topShows("Saved posts") }
        // Saving it again by mistake takes it out, with the app's message.
        moreOf("Dovetail jig plans").performClick()
        app.idle().click("Post more menu add to favorites remove")
        app.waitFor("Tip removed from saved")
        assertTrue(app.store.all("saved_posts").isEmpty())
        // Report Grace, then block her as the app then offers: her posts go from the feed.
        moreOf("Dovetail jig plans").performClick()
        app.idle().click("More").click("Report member or content Grace")
        app.waitUntil("the report") { app.store.all("reports").singleOrNull()?.get("reported_id")?.asLong == 102L }
        app.waitFor("Block Grace Hopper?").click("Yes")
        app.waitUntil("the block") { app.store.all("blocked_members").singleOrNull()?.get("blocked_id")?.asLong == 102L }
        app.waitUntil("Grace's posts gone") { !app.shows("Dovetail jig plans") && !app.shows("Which soldering iron?") && app.shows("What clears the fumes?") }
        app.cardOf("Spoon carving night")
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    fun aTapOnACommentsPictureOpensItFullScreenUnderBackAndMoreAndBackClosesIt() = signedIn(before = { server ->
        // Katherine's comment with a picture: a file the image loader reads (the stand-in serves no image bytes).
        val file = java.io.File.createTempFile("jig-top", ".png").apply { deleteOnExit() }
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(800, 600, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file)
        server.store.add("assets", JsonParser.parseString("""{"id": 9901, "url": "${file.toURI()}", "is_image": true, "status": "complete"}""").asJsonObject)
        server.store.add("comments", JsonParser.parseString("""{"id": 791, "post_id": 502, "user_id": 103, "reply_to_id": -1,
            "text": "My jig, from above, with the fence squared to the blade", "image_id": 9901, "created_at": "2026-12-02T12:00:00Z"}""").asJsonObject)
    }) { app ->
        app.cardOf("Dovetail jig plans")
        app.click("Dovetail jig plans").waitFor("Lovely tight joints!")
        app.cardOf("My jig, from above")
        var comment: View = app.shownViews().first { it is TextView && it.text.startsWith("My jig") }
        while (comment.findViewById<View>(R.id.attachment_preview_layout) == null) comment = comment.parent as View
        var picture: View = comment.findViewById<View>(R.id.attachment_preview_layout).find<View> { it.id == R.id.image }!!
        assertTrue(app.boundsOf(picture).height() > 0)
        while (!picture.isClickable) picture = picture.parent as View
        picture.performClick()
        // The viewer: the picture fills the window, loaded (the spinner gone), with back and more over its top corners.
        app.waitUntil("the viewer, its picture loaded") { app.shows(R.id.full_image_view) && !app.shows(R.id.loading_spinner) }
        val window = roots().first()
        val (image, back, more) = listOf(R.id.full_image_view, R.id.back_button, R.id.more_button).map { app.boundsOf(app.view(it)) }
        assertEquals(android.graphics.Rect(0, 0, window.width, window.height), image)
        assertTrue("$back $more", back.width() > 0 && back.left == 0 && back.top == 0 && more.top == 0 && more.right == window.width && back.right <= more.left)
        app.view(R.id.back_button).performClick()
        app.waitUntil("the viewer closed") { !app.shows(R.id.full_image_view) && app.shows("Lovely tight joints!") }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    fun aCommentsOptionsOfferWhatItsReaderMayDoAndItsAuthorsNameOpensTheirProfile() = signedIn(before = { server ->
        server.store.add("members", JsonParser.parseString("""{"id": 120, "name": "Mary Anning", "first_name": "Mary", "last_name": "Anning",
            "email": "mary@example.org", "network_id": 7, "is_member": true, "has_network_membership": true, "onboarding_status": "completed"}""").asJsonObject)
        server.store.add("comments", JsonParser.parseString("""{"id": 792, "post_id": 502, "user_id": 120, "reply_to_id": -1,
            "text": "Ammonites in the cliff at Lyme", "created_at": "2026-12-02T12:00:00Z"}""").asJsonObject)
    }) { app ->
        fun part(text: String, id: Int): View {
            app.cardOf(text)
            var row: View = app.shownViews().first { it is TextView && it.text.toString() == text }
            while (row.findViewById<View>(R.id.comment_action) == null) row = row.parent as View
            return row.find<View> { it.id == id }!!
        }
        // The menu's rows, each laid out one under the other inside the window that opened over the page.
        fun menu(): List<String> {
            val rows = roots().first().let { top -> listOf(top) + generateSequence(listOf(top)) { it.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }.flatten() }
                .filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }
            val bounds = rows.map { app.boundsOf(it) }
            assertTrue("${rows.map { it.text }} $bounds", bounds.all { it.height() > 0 && it.left >= 0 && it.right <= 360 * app.activity.resources.displayMetrics.density } && bounds.zipWithNext().all { (a, b) -> a.bottom <= b.top })
            return rows.map { it.text.toString() }
        }
        app.cardOf("Dovetail jig plans")
        app.click("Dovetail jig plans").waitFor("Lovely tight joints!")
        // Mary's comment: share, reply and more, where Ada reports it.
        part("Ammonites in the cliff at Lyme", R.id.options_icon).performClick()
        assertEquals(listOf("Share content", "Reply", "More", "Cancel"), app.idle().let { menu() })
        app.click("More").click("Report member or content Mary")
        app.waitUntil("the report") { app.store.all("reports").singleOrNull()?.get("context_id")?.asLong == 792L }
        app.waitFor("Block Mary Anning?").click("Don't Block")
        // Ada's own: edit and remove too; removed, it leaves the stand-in and the page.
        part("Lovely tight joints!", R.id.options_icon).performClick()
        assertEquals(listOf("Share content", "Edit", "Reply", "Remove", "Cancel"), app.idle().let { menu() })
        app.click("Remove").clickLast("Remove")
        app.waitUntil("the comment removed") { app.store.find("comments", 701L) == null && !app.shows("Lovely tight joints!") }
        // Mary's name opens her profile.
        part("Ammonites in the cliff at Lyme", R.id.title_container).performClick()
        app.waitUntil("her profile") { app.shows("Follow") && app.shows("Mary Anning") && !app.shows("Ammonites in the cliff at Lyme") }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    fun theCommentsGifPickerSearchesTheGifsByTermAndThePickedOneGoesWithTheComment() = signedIn(MARGARET, { server ->
        server.store.add("gifs", JsonParser.parseString("""{"id": 1391, "title": "Dovetail saw at work", "tags": ["dovetail", "saw"], "color": "#1B5E20"}""").asJsonObject)
    }) { app ->
        app.cardOf("Dovetail jig plans")
        app.click("Dovetail jig plans").waitFor("[Write a comment]").tap("Attach gif")
        // Each gif found is a picture laid out in the picker's two columns, inside the window.
        fun gifs() = app.shownViews().filter { it.id == R.id.gif_view && (it as android.widget.ImageView).drawable != null }.map { app.boundsOf(it) }
        fun search(term: String) = app.shownViews().filterIsInstance<android.widget.EditText>().first().setText(term)
        app.waitUntil("every gif") { gifs().size == 5 }
        search("dovetail saw")
        app.waitUntil("the gif of both words") { gifs().size == 1 && StandInServer.parseQuery(app.server.requests.last { it.path == "gifs/tenor/search" }.query!!)["term"] == listOf("dovetail saw") }
        val width = app.activity.window.decorView.width
        assertTrue("${gifs()}", gifs().all { it.width() > 0 && it.height() > 0 && it.left >= 0 && it.right <= width / 2 + 20 })
        search("saw")
        app.waitUntil("the saw gifs side by side") { gifs().size == 2 && gifs().let { (a, b) -> a.right <= b.left && a.top == b.top && b.right <= width } }
        // A term nothing matches: the picker says so.
        search("glockenspiel")
        app.waitUntil("no results") { app.shows("No results") && gifs().isEmpty() }
        assertTrue(app.boundsOf("No results").let { it.height() > 0 && it.top >= 0 && it.bottom <= app.activity.window.decorView.height })
        search("dovetail saw")
        app.waitUntil("the saw at work") { gifs().size == 1 }
        var gif: View = app.shownViews().first { it.id == R.id.gif_view }
        while (!gif.isClickable) gif = gif.parent as View
        gif.performClick()
        app.waitUntil("the picker closed") { app.shows("[Write a comment]") && !app.shows("No results") }.type("input_edit", "A Japanese pull saw cuts these cleaner")
        app.view(R.id.commit_icon_button).performClick()
        app.waitUntil("the comment sent") { app.store.where("comments", "text", "A Japanese pull saw cuts these cleaner").isNotEmpty() &&
            (app.view(R.id.input_edit) as android.widget.EditText).text.isEmpty() }
        // The comment's picture is the picked gif's.
        assertTrue(app.server.request("POST assets").body.contains("\"source_url\":\"${app.server.url}gifs/1391/picture\""))
        assertTrue(app.store.where("comments", "text", "A Japanese pull saw cuts these cleaner").single().has("image_id"))
    }
}

private const val ADA = "ada@example.org"
private const val KATHERINE = "katherine@example.org"
private const val MARGARET = "margaret@example.org"
private const val GRACE = "grace@example.org"
private const val DOROTHY = "dorothy@example.org"
private val PHOTOS = listOf("Router table, from the front" to 1.5, "Offcut bin, seen from above" to 1.0)

internal inline fun <reified T : View> View.find(which: (T) -> Boolean = { true }): T? {
    val stack = ArrayDeque<View>().apply { add(this@find) }
    while (stack.isNotEmpty()) {
        val next = stack.removeFirst()
        if (next is T && next.isShown && which(next)) return next
        if (next is ViewGroup) for (i in 0 until next.childCount) stack.add(next.getChildAt(i))
    }
    return null
}

/** The shown view of [id] in the app's windows, last opened first (a view by id: one without text). */
private fun AppDriver.view(id: Int): View = shown(id)
    ?: error("no view ${activity.resources.getResourceEntryName(id)}; the screen shows:\n${screen().joinToString("\n")}")

/** The more button of the feed card that shows [text]. */
private fun moreOf(text: String): View {
    var card: View? = roots().firstNotNullOfOrNull { root -> root.find<TextView> { it.text.contains(text) } }
    while (card != null && card.findViewById<View>(R.id.more_button) == null) card = card.parent as? View
    return checkNotNull(card) { "no card shows \"$text\"" }.findViewById(R.id.more_button)
}

/** A person's drag along [view] to [x], let go after half a second (a shorter press votes nothing). */
private fun drag(app: AppDriver, view: View, x: Float) {
    val (t, y) = SystemClock.uptimeMillis() to view.height / 2f
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, y, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y, 0))
    app.idle()
}

/** The poll choices shown marked as the member's own. */
private fun AppDriver.marked() = shownViews().filterIsInstance<TextView>()
    .filter { it.compoundDrawablesRelative[2]?.let { d -> shadowOf(d).createdFromResId } == R.drawable.ic_checkmark_24 }.map { it.text.toString() }

/** Whether the last opened window shows [text]. */
private fun topShows(text: String) = roots().first().find<TextView> { it.text.toString() == text } != null

private fun AppDriver.shows(id: Int) = shown(id) != null

private fun shown(id: Int): View? = roots().firstNotNullOfOrNull { root -> root.find<View> { it.id == id } }

/** The app's windows' root views, last opened first. */
@Suppress("UNCHECKED_CAST")
private fun roots(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>).reversed()
}

/** A tip of Katherine's in [space], newer than the others. */
private fun addPost(server: StandInServer, space: Long, text: String) {
    server.store.add("posts", JsonParser.parseString("""{"type": "tip", "title": "", "text": "$text", "space_id": $space, "creator_id": 103, "created_at": "2026-12-20T10:00:00Z", "status": "published"}""").asJsonObject)
}

/**
 * Home and back, with [meanwhile] done while the app is in the background: the activity paused and stopped for longer
 * than ProcessLifecycleOwner waits before it tells the process is in the background, then started and resumed.
 */
private fun toBackgroundAndBack(app: AppDriver, meanwhile: () -> Unit) {
    app.controller.pause().stop()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    meanwhile()
    app.controller.start().resume()
    app.idle()
}

/** Opens the drawer as a person's swipe does, without the animation that Robolectric's clock doesn't run. */
private fun openDrawer(app: AppDriver) {
    app.activity.window.decorView.find<DrawerLayout>()!!.openDrawer(GravityCompat.START, false)
    repeat(20) { app.idle() }
}

/** The app started from [who]'s stored session: the main shell, where it starts (not where an earlier test left it). */
private fun signedIn(who: String = ADA, before: (StandInServer) -> Unit = {}, job: (AppDriver) -> Unit) {
    AppDriver.start(signedInAs = who) { SharedPrefUtil.removeValue(SharedPrefsConfig.getStickyNavigationDestinationKey()); before(it) }.use(job)
}

/** The Compose semantics nodes of [root]'s Compose views (all the app's windows by default). */
private fun composeNodes(app: AppDriver, root: View? = null): List<SemanticsNode> =
    (root?.let { r -> app.shownViews().filter { it.rootView === r.rootView } } ?: app.shownViews()).filterIsInstance<ViewRootForTest>().flatMap { view ->
        generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten().toList()
    }

/** The texts of [node] and those under it. */
private fun textsOf(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::textsOf)

/** The texts of [view]'s links (a mention shows as its member's name, a link to them). */
private fun links(view: TextView): List<String> = (view.text as? android.text.Spanned)?.let { t ->
    t.getSpans(0, t.length, android.text.style.ClickableSpan::class.java).sortedBy(t::getSpanStart).map { t.substring(t.getSpanStart(it), t.getSpanEnd(it)) } }.orEmpty()

/** The members the comment composer offers for the mention being typed. */
private fun suggestions(app: AppDriver): List<TextView> =
    (app.shownViews().firstOrNull { it.id == R.id.suggestions_recycler } as? ViewGroup)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) as TextView } }.orEmpty()
