package com.syrino.android.jobs

import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonObject
import com.pusher.client.channel.PusherEvent
import com.syrino.android.app.realtime.Realtime
import android.widget.EditText
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.R
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.contexts.AppDriver
import com.syrino.android.contexts.uncaughtOnMainThread
import com.syrino.android.features.indicators.api.IndicatorsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The jobs of the part people (shared/jobs.md 19 to 26), each from the app's start, signed in as Ada. */
@RunWith(RobolectricTestRunner::class)
class PeopleJobsTest {
    @Test
    fun chatListOpensAConversationWhereAMessageFromAnotherMemberArrives() {
        val app = signedInToPeople()
        try {
            app.tap("Bottom navigation chat tab")
            app.waitFor("Workshop crew")
            // Each conversation's name reads on its row (in the light mode a device starts in): a contrast of text, not white on white.
            val name = app.shownViews().first { it is android.widget.TextView && it.text.toString() == "Grace Hopper" } as android.widget.TextView
            var row: android.view.View = name
            while ((row.background as? android.graphics.drawable.ColorDrawable)?.alpha != 255) row = row.parent as android.view.View
            val contrast = androidx.core.graphics.ColorUtils.calculateContrast(name.currentTextColor, (row.background as android.graphics.drawable.ColorDrawable).color)
            assertTrue("contrast $contrast", app.boundsOf(name).width() > 0 && contrast >= 4.5)
            // The row as its binding lays it: the avatar at the start, the name beside it, the preview under the name.
            val (avatar, title, preview) = listOf(R.id.avatar_image, R.id.titleText, R.id.content_text).map { app.boundsOf(row.findViewById<View>(it)) }
            assertTrue("$avatar $title $preview", !avatar.isEmpty && !preview.isEmpty && avatar.right <= title.left && title.top < avatar.bottom &&
                avatar.top < title.bottom && title.bottom <= preview.top && preview.left >= avatar.right)
            app.click("Grace Hopper").waitFor("Are you coming to the lathe class?")
            println("== chat with Grace ==\n" + app.screen().joinToString("\n"))
            app.type("input_edit", "See you at nine").click("Send")
            app.waitUntil("the message kept") { app.store.where("chat_messages", "html_text", "See you at nine").isNotEmpty() }
            app.waitFor("See you at nine")
            app.realtime("private-conversation-301", "new_message",
                """{"message": {"id": 4999, "conversation_id": 301, "type": "text", "html_text": "Bring the chisels", "created_at": "2026-12-14T10:00:00Z", "user": {"id": 102, "name": "Grace Hopper"}}}""")
            app.waitFor("Bring the chisels")
            // Back on the list, Grace's row shows the message sent, now above the group's older last message.
            app.activity.onBackPressed()
            app.idle().waitFor("You, See you at nine")
            assertTrue(app.boundsOf("Grace Hopper").top in 0 until app.boundsOf("Workshop crew").top)
            // Margaret has private chat turned off: her conversation offers no composer, only the app's note.
            app.idle().waitFor("Margaret Hamilton").click("Margaret Hamilton").waitFor("The guidance code is ready")
            println("== chat with Margaret ==\n" + app.screen().joinToString("\n"))
            app.waitFor("Can't reply message")
            // The group conversation: a message sent shows; a tap on a message opens its thread, where a reply shows.
            app.activity.onBackPressed()
            app.idle().waitFor("Workshop crew").click("Workshop crew").waitFor("Bench three is free on Friday")
            app.type("input_edit", "I'll bring the clamps").click("Send")
            app.waitUntil("the group message kept") { app.store.where("chat_messages", "html_text", "I'll bring the clamps").any { it.get("conversation_id").asLong == 302L } }
            app.waitFor("I'll bring the clamps")
            app.click("Bench three is free on Friday")
            println("== thread ==\n" + app.screen().joinToString("\n"))
            app.type("input_edit", "Friday at ten").click("Send")
            app.waitUntil("the reply kept") { app.store.where("chat_messages", "html_text", "Friday at ten").any { it.get("reply_to_id").asLong == 402L } }
            app.waitFor("Friday at ten")
            // A conversation removed from the list (its row's long press) is archived for her and stays out on reload.
            app.activity.onBackPressed(); app.activity.onBackPressed()
            val margaret = app.idle().waitFor("Margaret Hamilton").shownViews().first { it is android.widget.TextView && it.text.toString() == "Margaret Hamilton" }
            val at = IntArray(2).also { margaret.getLocationInWindow(it) }
            app.shownViews().filterIsInstance<androidx.compose.ui.platform.ViewRootForTest>().flatMap { root ->
                generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten() }
                .first { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.OnLongClick) != null && it.boundsInWindow.contains(androidx.compose.ui.geometry.Offset(at[0] + 1f, at[1] + 1f)) }
                .config[androidx.compose.ui.semantics.SemanticsActions.OnLongClick].action!!.invoke()
            app.idle().click("Remove conversation")
            app.waitUntil("Margaret's conversation archived and gone") { !app.shows("Margaret Hamilton") && 101L in app.store.get("conversations", 303).getAsJsonArray("archived_member_ids")?.map { it.asLong }.orEmpty() }
            val asked = app.server.requests.count { it.method == "GET" && it.path.endsWith("/conversations") }
            com.syrino.android.features.chat.fragments.ConversationListFragment.reload { } // as a pull on the list does
            app.waitUntil("the list asked again, showing Grace and not Margaret") {
                app.server.requests.count { it.method == "GET" && it.path.endsWith("/conversations") } > asked && app.shows("Grace Hopper") && !app.shows("Margaret Hamilton") }
            assertTrue(app.idle().shows("Grace Hopper") && !app.shows("Margaret Hamilton"))
            // Opening and writing scrolled to the newest message with nothing thrown on the main thread, which would end the app.
            assertEquals(listOf<Throwable>(), uncaughtOnMainThread)
        } finally { app.close() }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aThreadShowsItsRepliesOnOpeningAndReopeningAndTheChatListNamesEachPreviewsSender() = signedInToPeople("grace@example.org") { server ->
        fun add(kind: String, json: String) = server.store.add(kind, com.google.gson.JsonParser.parseString(json).asJsonObject)
        // Grace's groups of the test's own: Margaret's question with a thread under it holding Ada's reply, and her own last word
        add("conversations", """{"id": 370, "type": "private", "title": "Lathe rota", "member_ids": [101, 102, 111], "created_at": "2026-12-06T09:00:00Z"}""")
        add("chat_messages", """{"id": 470, "conversation_id": 370, "user_id": 111, "type": "text", "html_text": "Who sharpens the gouges this week?", "created_at": "2026-12-06T09:00:00Z", "reply_to_id": -1}""")
        add("conversations", """{"id": 371, "type": "conversation_thread", "parent_chat_id": 470, "title": "Lathe rota", "member_ids": [101, 102, 111], "created_at": "2026-12-06T09:05:00Z"}""")
        add("chat_messages", """{"id": 471, "conversation_id": 371, "user_id": 101, "type": "text", "html_text": "I will, on Tuesday", "created_at": "2026-12-06T09:05:00Z", "reply_to_id": 470}""")
        add("conversations", """{"id": 372, "type": "private", "title": "Finishing bench", "member_ids": [102, 103, 111], "created_at": "2026-12-07T09:00:00Z"}""")
        add("chat_messages", """{"id": 473, "conversation_id": 372, "user_id": 102, "type": "text", "html_text": "Oil or wax?", "created_at": "2026-12-07T09:00:00Z", "reply_to_id": -1}""")
    }.use { app ->
        // The list's previews name the sender of a group's last message, "You" for her own, and read as "Name, text" whole
        app.tap("Bottom navigation chat tab").waitFor("Margaret, Who sharpens the gouges this week?").waitFor("You, Oil or wax?")
        for (preview in listOf("Margaret, Who sharpens the gouges this week?", "You, Oil or wax?")) {
            val view = app.shownViews().filterIsInstance<android.widget.TextView>().first { it.text.contains(preview) }
            val at = app.boundsOf(view)
            assertEquals(preview, view.text.toString())
            assertTrue("$preview at $at", at.width() > 0 && at.height() > 0 && at.left >= 0 && at.bottom <= app.activity.window.decorView.height &&
                (0 until view.layout.lineCount).none { view.layout.getEllipsisCount(it) > 0 })
        }
        // A tap on the question opens its thread, whose reply is asked for and shows
        app.click("Lathe rota").waitFor("Who sharpens the gouges this week?").click("Who sharpens the gouges this week?")
        app.waitFor("I will, on Tuesday")
        assertTrue(app.server.requests.any { it.method == "GET" && it.path == "networks/7/conversations/371/messages" })
        app.type("input_edit", "Fine by me").click("Send")
        app.waitUntil("the reply kept in the thread") { app.store.where("chat_messages", "html_text", "Fine by me").any { it.get("conversation_id").asLong == 371L && it.get("reply_to_id").asLong == 470L } }
        app.waitFor("Fine by me").untilQuiet()
        // Back in the group and the thread opened again: both replies show
        app.activity.onBackPressed()
        app.idle().waitUntil("the group") { !app.shows("I will, on Tuesday") }.click("Who sharpens the gouges this week?")
        app.waitFor("I will, on Tuesday").waitFor("Fine by me")
    }

    @Test
    fun aSpacesChatTabShowsItsMessagesAndAMessageSentIsKept() = signedInToPeople(more = { server ->
        server.store.get("spaces", 31).getAsJsonArray("navigation_tabs").add(com.google.gson.JsonParser.parseString("""{"id": 4, "feature": "chat", "display_name": "Chat", "position": 1}"""))
        server.store.add("conversations", com.google.gson.JsonParser.parseString("""{"id": 31, "type": "space", "title": "Woodshop", "member_ids": [101, 102], "created_at": "2026-12-03T09:00:00Z"}""").asJsonObject)
        server.store.add("chat_messages", com.google.gson.JsonParser.parseString("""{"id": 431, "conversation_id": 31, "user_id": 102, "type": "text", "html_text": "Who has the dovetail saw?", "created_at": "2026-12-03T09:00:00Z", "reply_to_id": -1}""").asJsonObject)
    }).use { app ->
        // The space's tabs once its loads are done (a load that came after a tap rebuilt the tabs, back on its feed).
        app.openLink("spaces/7/spaces/31").waitFor("Chat").untilQuiet().click("Chat")
        app.waitFor("Who has the dovetail saw?")
        println("== space chat ==\n" + app.screen().joinToString("\n"))
        app.type("input_edit", "On the top shelf").click("Send")
        app.waitUntil("the space message kept") { app.store.where("chat_messages", "html_text", "On the top shelf").any { it.get("conversation_id").asLong == 31L } }
        app.waitFor("On the top shelf")
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aMessagesReactionsShowUnderItListWhoReactedAndAreTakenBack() = signedInToPeople("grace@example.org", { server ->
        server.store.get("networks", 7).getAsJsonObject("enabled_features").addProperty("emoji_reactions_in_chat:general", true)
        // Katherine reacted to her own message with a laugh (the stand-in keeps the reaction and the message's tally).
        server.store.add("chat_reactions", com.google.gson.JsonParser.parseString("""{"member_id": 103, "message_id": 402, "emoji": "😂", "base_emoji": "😂"}""").asJsonObject)
        server.store.get("chat_messages", 402).add("reactions", com.google.gson.JsonParser.parseString("""[{"base_emoji": "😂", "emojis": {"😂": 1}, "count": 1}]"""))
    }).use { app ->
        app.tap("Bottom navigation chat tab").waitFor("Workshop crew").click("Workshop crew").waitFor("Bench three is free on Friday")
        if (app.shows("Got it")) app.click("Got it")
        app.layOutCompose().waitFor("😂 1")
        // Grace: a long press on the message, the emoji action, a grin picked in the picker; then a tap on the laugh.
        app.longPress("Bench three is free on Friday").click("Action option emoji")
        app.waitUntil("the picker's emoji") { app.layOutCompose().emoji("😀") != null }.emoji("😀")!!.performClick()
        app.layOutCompose().waitFor("😀 1").click("😂 1").layOutCompose().waitFor("😂 2")
        // Both show under the message, inside the window, and the stand-in keeps them as hers.
        val message = app.textNode("Bench three is free on Friday").boundsInWindow
        for (reaction in listOf("😀 1", "😂 2").map { app.textNode(it).boundsInWindow })
            assertTrue("$reaction under $message", reaction.height > 0 && reaction.top >= message.bottom && reaction.left >= message.left && reaction.bottom <= app.activity.window.decorView.height)
        fun mine() = app.store.all("chat_reactions").filter { it.get("member_id").asLong == 102L && it.get("message_id").asLong == 402L }.map { it.get("emoji").asString }.toSet()
        app.waitUntil("her reactions kept") { mine() == setOf("😀", "😂") }
        // A long press on the laugh lists who laughed: Katherine, and Grace herself.
        app.longPress("😂 2").waitUntil("the members who reacted") { app.layOutCompose().shows("Katherine Johnson") && "You" in app.screen() }
        // Back closes the list, then the conversation; opened again, the reactions come from the stand-in, the laugh as
        // hers: a tap takes it back, Katherine's stays.
        val list = app.shownViews().first().rootView
        listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP).forEach { list.dispatchKeyEvent(android.view.KeyEvent(it, android.view.KeyEvent.KEYCODE_BACK)) }
        app.idle().waitUntil("the list closed") { "You" !in app.screen() }.activity.onBackPressed()
        app.idle().waitFor("Workshop crew").click("Workshop crew").layOutCompose().waitFor("😂 2").click("😂 2")
        app.waitUntil("the laugh taken back") { mine() == setOf("😀") && app.layOutCompose().shows("😂 1") }
        assertEquals(listOf<Throwable>(), uncaughtOnMainThread)
    }

    @Test
    fun chatSearchListsTheMembersWhoseNameMatchesWhatIsTyped() = signedInToPeople().use { app ->
        try {
            app.tap("Bottom navigation chat tab").waitFor("Workshop crew")
            app.tapIcon(com.syrino.android.R.drawable.ic_search_24)
            app.type("Search placeholder", "Kath").waitFor("Search members hint").click("Search members hint").waitFor("Katherine Johnson")
            println("== member search ==\n" + app.screen().joinToString("\n"))
            assertTrue(app.server.requests.any { it.path == "networks/7/spaces/7/members" && it.query.orEmpty().contains("term=Kath") })
            assertTrue(!app.shows("Grace Hopper"))
        } finally { com.syrino.android.features.chat.data.Conversations.setSearchTerm("") } // the chat list's term outlives the activity
    }

    @Test
    fun chatSearchRowTakenByAMemberWithNoPictureNoLongerShowsThePreviousMembersPicture() {
        // Katherine's picture is a PNG of this machine's (a file: URL, which the app loads as it is); fourteen Johnsons more have none.
        val png = java.io.File.createTempFile("katherine", ".png").apply { deleteOnExit()
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, 0xC04020) }, "png", this) }
        signedInToPeople { server ->
            server.store.get("members", 103).apply { addProperty("avatar_url", "file://${png.path}"); addProperty("is_default_avatar", false) }
            for (first in listOf("Amy", "Boris", "Celia", "Dennis", "Edith", "Frank", "Gwen", "Harold", "Iris", "Jack", "Lena", "Miles", "Nora", "Oscar"))
                server.store.add("members", JsonObject().apply { addProperty("name", "$first Johnson"); addProperty("first_name", first); addProperty("last_name", "Johnson"); addProperty("network_id", 7) })
        }.use { app ->
            try {
                app.tap("Bottom navigation chat tab").waitFor("Workshop crew")
                app.tapIcon(com.syrino.android.R.drawable.ic_search_24)
                app.type("Search placeholder", "Johnson").waitFor("Search members hint").click("Search members hint").waitFor("Katherine Johnson")
                fun nameBeside(avatar: View) = ((avatar.parent as ViewGroup).getChildAt(1) as android.widget.TextView).text.toString()
                fun bitmap(view: View) = ((view as android.widget.ImageView).drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap
                fun avatars() = app.shownViews().filterIsInstance<com.syrino.android.ui.views.AsyncShapeableImageView>()
                val hers = app.waitUntil("her picture") { avatars().any { nameBeside(it) == "Katherine Johnson" && bitmap(it) != null } }
                    .let { avatars().first { nameBeside(it) == "Katherine Johnson" } }
                val picture = bitmap(hers)
                // Scrolled down the list, her row is taken by a Johnson with no picture, and shows none of hers.
                val list = app.shownViews().filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first { (it.adapter?.itemCount ?: 0) >= 15 }
                while (!(hers.isShown && nameBeside(hers) != "Katherine Johnson") && list.canScrollVertically(1)) { list.scrollBy(0, list.height / 4); app.idle() }
                assertTrue(nameBeside(hers), hers.isShown && nameBeside(hers) != "Katherine Johnson")
                assertTrue("${nameBeside(hers)}'s row shows Katherine's picture", bitmap(hers) !== picture)
            } finally { com.syrino.android.features.chat.data.Conversations.setSearchTerm("") } // the chat list's term outlives the activity
        }
    }

    @Test
    fun aMemberLinkOpensTheProfileWhereFollowAndAFirstMessageReachTheStandIn() {
        val app = signedInToPeople()
        try {
            app.openLink("spaces/7/members/103").waitFor("Katherine Johnson")
            app.waitFor("Numbers and orbits").waitFor("Ambassador")
            // Her badge, tapped in the badge bar, opens its popup: the badge's title and its members, from the stand-in.
            fun badge() = app.layOutCompose().composeNodes().firstOrNull { (node, at) -> at.width == at.height && at.width > 0 && at.top > app.composeBounds("Follow").bottom &&
                node.config.contains(SemanticsActions.OnClick) && node.config.getOrNull(SemanticsProperties.Text) == null }?.first
            app.waitUntil("the badges") { app.server.requests.any { it.path == "networks/7/members/103/custom_fields/802/segments" } && badge() != null }
            badge()!!.config[SemanticsActions.OnClick].action!!()
            app.waitFor("Lathe certified").waitFor("1 member").click("Close")
            app.waitUntil("the popup's close") { !app.shows("Lathe certified") }
            assertTrue(app.server.requests.any { it.method == "GET" && it.path == "networks/7/segments/851" })
            println("== Katherine's profile ==\n" + app.screen().joinToString("\n"))
            app.click("Follow").waitUntil("the follow") { 103L in app.store.get("members", 101).getAsJsonArray("followed_member_ids")?.map { it.asLong }.orEmpty() }
            // A tap on Following by mistake: the app asks first, and Cancel keeps the follow.
            val before = app.server.requests.size
            app.waitFor("Following").click("Following").waitFor("Sure you want to unfollow Katherine")
            app.click("Gutter cancel").waitFor("Following")
            assertTrue(app.server.requests.drop(before).none { it.method == "DELETE" })
            app.click("Following").waitFor("Sure you want to unfollow Katherine")
            // The dialog's confirm takes a member's tap: it is shown enabled.
            var confirm: androidx.compose.ui.semantics.SemanticsNode? = app.textNode("Hide content warning confirm")
            while (confirm!!.config.getOrNull(SemanticsActions.OnClick) == null) confirm = confirm.parent
            assertTrue(SemanticsProperties.Disabled !in confirm.config)
            app.click("Hide content warning confirm")
            app.waitUntil("the unfollow") { app.server.requests.any { it.method == "DELETE" && it.path == "networks/7/current_user/follows/103" } }
            app.click("Messages")
            println("== new chat ==\n" + app.screen().joinToString("\n"))
            app.type("input_edit", "Hello Katherine").click("Send")
            app.waitUntil("the new conversation") { app.store.where("chat_messages", "html_text", "Hello Katherine").isNotEmpty() }
            app.waitFor("Hello Katherine")
        } finally { app.close() }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    fun aProfileWhereTheNetworkShowsSimilaritiesAsksThemOnceAndRingsTheMembersLikeThePersonInsideTheWindow() {
        // The network shows similarities; Amy, Ada and seven members more of the test's own fly gliders.
        val gliders = listOf("Amy Johnson", "Hanna Reitsch", "Ann Welch", "Philip Wills", "Lorne Welch", "Wally Kahn", "Derek Piggott", "Frank Irving")
        var amy = 0L
        val app = signedInToPeople { server ->
            val ids = gliders.map { name -> server.store.add("members", JsonObject().apply {
                addProperty("name", name); addProperty("first_name", name.substringBefore(' ')); addProperty("last_name", name.substringAfter(' ')); addProperty("network_id", 7)
            }).get("id").asLong }
            amy = ids.first()
            server.store.add("segments", com.google.gson.JsonParser.parseString("""{"space_id": 7, "title": "Members who fly gliders", "member_ids": ${ids + 101}}""").asJsonObject)
            server.store.get("networks", 7).getAsJsonObject("enabled_features").addProperty("member_profile_similarities", true)
        }
        try {
            // Her profile loads: what she shares with Ada, asked once with the members like her...
            app.openLink("spaces/7/members/$amy").waitFor("You and Amy are both in Members who fly gliders.")
            assertEquals(listOf(1, 1), listOf("/similar_members", "/similarities_summary").map { path -> app.server.requests.count { it.path.endsWith(path) } })
            // ...who ring her under it, each of the eight inside the window.
            val shared = app.layOutCompose().composeBounds("You and Amy are both in Members who fly gliders.")
            val ring = app.composeNodes().filter { (node, at) -> at.width == at.height && at.top >= shared.bottom &&
                node.config.contains(SemanticsActions.OnClick) && node.config.getOrNull(SemanticsProperties.Text) == null }.map { it.second }
            val window = androidx.compose.ui.geometry.Rect(0f, 0f, app.activity.window.decorView.width.toFloat(), app.activity.window.decorView.height.toFloat())
            assertTrue("$ring", ring.size == 8 && ring.all { it.width > 0 && it.left >= window.left && it.right <= window.right && it.bottom <= window.bottom })
        } finally { app.close() }
    }

    @Test
    fun membersDirectoryFromTheDrawerListsTheNetworksMembers() {
        // Members of the test's own who row on Sundays, with Ada: a segment of the explorer's (25 members at least)
        val rowers = listOf("Ottoline Brierley", "Peregrine Ashdown", "Wilhelmina Stroud", "Barnaby Quennell", "Imogen Fairweather", "Tobias Wethered",
            "Clementine Hartigan", "Ambrose Lidgate", "Philippa Marchbanks", "Rufus Penhaligon", "Hester Vowles", "Crispin Tallboys", "Araminta Gedge",
            "Lysander Mowbray", "Euphemia Dimmock", "Fitzwilliam Royle", "Ottilie Kettering", "Jasper Fennimore", "Honoria Blatchford", "Cuthbert Ainsley",
            "Marigold Ventnor", "Leopold Sturridge", "Winifred Ogilvie", "Percival Treadwell", "Ignatius Holloway-Featherstonehaugh")
        val app = signedInToPeople { server ->
            server.store.get("members", 103).apply { addProperty("short_bio", "Trajectories by hand"); addProperty("avatar_url", "https://example.org/katherine.png"); addProperty("is_default_avatar", false) }
            val ids = rowers.mapIndexed { i, name -> server.store.add("members", JsonObject().apply {
                addProperty("name", name); addProperty("first_name", name.substringBefore(' ')); addProperty("last_name", name.substringAfter(' '))
                addProperty("network_id", 7); addProperty("short_bio", "Seat ${i + 1} on Sundays")
            }).get("id").asLong }
            server.store.add("segments", com.google.gson.JsonParser.parseString("""{"space_id": 7, "title": "Members who row on Sundays", "member_ids": ${ids + 101}}""").asJsonObject)
            server.store.get("networks", 7).getAsJsonObject("enabled_features").addProperty("member_profile_similarities", true)
        }
        try {
            // The start's own feed first (under load, a drawer tap before it was overridden by the feed it opens).
            app.cardOf("Dovetail jig plans")
            app.shownViews().filterIsInstance<androidx.drawerlayout.widget.DrawerLayout>().first().openDrawer(androidx.core.view.GravityCompat.START, false)
            repeat(20) { app.idle() }
            // The host turned the directory off meanwhile: the explorer's load is refused, the app says so and throws nothing.
            val tabs = app.store.get("networks", 7).getAsJsonArray("navigation_tabs")
            val membersTab = tabs.remove(1)
            app.click("Members").waitFor("The member directory is turned off here")
            assertTrue(uncaughtOnMainThread.toString(), uncaughtOnMainThread.isEmpty())
            app.click("Okay")
            // The directory is back: a pull on the explorer loads the segment; its avatars lie in a row that scrolls.
            tabs.add(membersTab)
            app.pullToRefresh(app.shownViews().filterIsInstance<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>().first { app.boundsOf(it).left == 0 })
            fun avatarRows() = app.shownViews().filterIsInstance<android.widget.HorizontalScrollView>().filter { (it.getChildAt(0) as? ViewGroup)?.getChildAt(0) is com.syrino.android.ui.views.AvatarView }
            val row = app.waitUntil("the row of rowers") { avatarRows().isNotEmpty() }.let { avatarRows().single() }
            assertEquals(rowers.size + 2, (row.getChildAt(0) as ViewGroup).childCount)
            // The page loaded, the pull's spinner stops.
            app.waitUntil("the pull's spinner stopped", 5) { app.shownViews().filterIsInstance<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>().none { it.isRefreshing } }
            (row.getChildAt(0) as ViewGroup).let { avatars -> row.scrollTo(avatars.width - row.width, 0); app.idle(); avatars.getChildAt(rowers.size - 1) }.also { last ->
                assertTrue("${app.boundsOf(last)}", app.boundsOf(last).let { it.width() > 0 && it.left >= 0 && it.right <= app.activity.window.decorView.width })
            }.performClick()
            // His card: his name, what he shares with Ada, and who may invite, each inside the window.
            app.waitFor("You and Ignatius are both in Members who row on Sundays.")
            val window = android.graphics.Rect(0, 0, app.activity.window.decorView.width, app.activity.window.decorView.height)
            for (text in listOf("Ignatius Holloway-Featherstonehaugh", "You and Ignatius are both in Members who row on Sundays.", "Only Workshop stewards can invite people here."))
                assertTrue("$text ${app.boundsOf(text)}", window.contains(app.boundsOf(text)) && !app.boundsOf(text).isEmpty)
            assertTrue(uncaughtOnMainThread.toString(), uncaughtOnMainThread.isEmpty())
            // The filter badge shows its text on one line with the menu's arrow beside it.
            val (badge, arrow) = app.boundsOf("Single page explorer") to app.boundsOf(app.shownViews().first { it.id == com.syrino.android.R.id.badge_view_right_icon_image_view })
            assertTrue("$badge $arrow", badge.width() > 0 && badge.height() > 0 && arrow.height() > 0 && badge.right <= arrow.left && arrow.top in badge.top..badge.bottom)
            // The filter badge lies above the directory's pages, both laid out inside the window
            fun bounds(view: View) = app.boundsOf(view)
            fun bounds(id: Int) = bounds(app.shownViews().first { it.id == id })
            val (filterBadge, pages) = listOf(bounds(R.id.basic_filter_badge), bounds(R.id.viewpager))
            assertTrue("$filterBadge above $pages", !filterBadge.isEmpty && !pages.isEmpty && filterBadge.bottom <= pages.top && pages.bottom <= app.activity.window.decorView.height)
            // The filter badge names the shown list; picking All from its menu lists the network's members.
            app.click("Single page explorer")
            val filter = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
            val all = (0 until filter.menu.size()).map { filter.menu.getItem(it) }.first { it.title == "Member list tab all" }
            org.robolectric.Shadows.shadowOf(filter).onMenuItemClickListener.onMenuItemClick(all)
            app.idle().waitFor("Member list tab all")
            // Drawn as frames draw it: the pager's move to the All page, a card's opening, animate there
            fun draw() = repeat(2) { app.drawTo(java.io.File("target/job21-members.png")); repeat(3) { app.idle() } }
            draw()
            val list = app.shownViews().filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
                .last { (it.adapter?.itemCount ?: 0) >= 3 && pages.contains(bounds(it)) }
            list.scrollToPosition(2)
            app.idle().waitFor("Katherine Johnson")
            // A folded card is its member's row alone; the detail rows show only in an opened card
            fun card(name: String): View = (0 until list.childCount).map(list::getChildAt).first { card ->
                app.shownViews().any { it is android.widget.TextView && it.text.toString() == name && generateSequence<View>(it) { v -> v.parent as? View }.any { v -> v === card } }
            }
            val detail = listOf(R.id.bio_textview, R.id.chat_button, R.id.follow_button, R.id.progress_textview, R.id.location_textview)
            assertTrue(detail.none { card("Katherine Johnson").findViewById<View>(it).isShown })
            // Her folded card, with her avatar, stands about a line high: the avatar an avatar's size beside her name, not a 180dp picture
            val density = app.activity.resources.displayMetrics.density
            val avatar = app.shownViews().filterIsInstance<com.syrino.android.ui.views.AsyncShapeableImageView>().first { v -> generateSequence<View>(v) { it.parent as? View }.any { it === card("Katherine Johnson") } }
            assertTrue("${bounds(avatar)} ${bounds(card("Katherine Johnson"))}", bounds(avatar).height() in 1..(48 * density).toInt() && bounds(card("Katherine Johnson")).height() <= 72 * density)
            // Katherine's card opened (and scrolled into the page): her bio above Chat and Follow side by side
            card("Katherine Johnson").performClick()
            draw()
            list.scrollBy(0, maxOf(0, bounds(card("Katherine Johnson")).bottom - pages.bottom))
            app.idle()
            val (bio, chat, follow) = detail.take(3).map { bounds(card("Katherine Johnson").findViewById<View>(it)) }
            assertTrue("$bio above $chat left of $follow", listOf(bio, chat, follow).all(pages::contains) && bio.bottom <= chat.top &&
                chat.right <= follow.left && chat.top == follow.top)
            assertEquals("Chat", card("Katherine Johnson").findViewById<android.widget.TextView>(R.id.chat_button).text.toString())
        } finally { app.close() }
    }

    @Test
    fun job21AMembersPageThatFailsIsAskedForOnceNotAgainAndAgain() {
        // Fifteen more members: the All list's second page of ten, which the stand-in fails to answer.
        fun secondPages(server: stubs.server.StandInServer) = server.requests.count { it.path == "networks/7/spaces/7/members" &&
            stubs.server.StandInServer.parseQuery(it.query.orEmpty())["page"] == listOf("2") }
        val app = signedInToPeople { server ->
            for (i in 1..15) server.store.add("members", JsonObject().apply {
                addProperty("name", "Oarsman Number$i"); addProperty("first_name", "Oarsman"); addProperty("last_name", "Number$i"); addProperty("network_id", 7)
            })
            server.route("GET", "networks/7/spaces/7/members") { request ->
                request.member()
                if (request.query("page") == "2") throw stubs.server.StandInServer.Refusal(500, "Something went wrong")
                stubs.server.ContentRoutes.page(request, server.store.where("members", "network_id", 7).map { server.store.public(it) })
            }
        }
        try {
            app.cardOf("Dovetail jig plans")
            app.shownViews().filterIsInstance<androidx.drawerlayout.widget.DrawerLayout>().first().openDrawer(androidx.core.view.GravityCompat.START, false)
            repeat(20) { app.idle() }
            app.click("Members").waitFor("Single page explorer").click("Single page explorer")
            val filter = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
            val all = (0 until filter.menu.size()).map { filter.menu.getItem(it) }.first { it.title == "Member list tab all" }
            org.robolectric.Shadows.shadowOf(filter).onMenuItemClickListener.onMenuItemClick(all)
            fun lists() = app.shownViews().filterIsInstance<androidx.recyclerview.widget.RecyclerView>().filter { it.adapter is com.syrino.android.features.members.screens.MembersAdapter && app.boundsOf(it).left == 0 }
            // The pager's move to the All page animates as frames are drawn.
            repeat(2) { app.drawTo(java.io.File("target/job21-members-failed-page.png")); repeat(3) { app.idle() } }
            val list = app.waitUntil("the first page") { lists().any { it.adapter!!.itemCount == 10 } }.let { lists().first { it.adapter!!.itemCount == 10 } }
            // Scrolled to the last of the first page's rows: the second page is asked for and fails, then no more.
            list.scrollToPosition(9)
            app.waitUntil("the second page's request") { secondPages(app.server) >= 1 }.untilQuiet()
            assertEquals(1, secondPages(app.server))
        } finally { app.close() }
    }

    @Test
    fun job21TheDirectoryCameBackToFromASpaceListsEachOfItsTabsOnce() {
        val app = signedInToPeople()
        try {
            app.cardOf("Dovetail jig plans")
            val drawer = app.shownViews().filterIsInstance<androidx.drawerlayout.widget.DrawerLayout>().first()
            fun fromDrawer(item: String) {
                drawer.openDrawer(androidx.core.view.GravityCompat.START, false); repeat(20) { app.idle() }
                app.click(item); drawer.closeDrawer(androidx.core.view.GravityCompat.START, false)
            }
            // The directory, then a space in its place, then Back: the directory's screen is made again.
            fromDrawer("Members"); app.waitFor("Single page explorer")
            fromDrawer("Woodshop"); app.waitUntil("the space") { !app.shows("Single page explorer") }
            app.activity.onBackPressed()
            app.waitFor("Single page explorer")
            repeat(10) { app.idle() }
            // The explorer's page, its view made again, holds its list once: not the old list with a new one under it.
            val explorerLists = app.shownViews().filter { it.id == R.id.recycler_view && app.boundsOf(it).left == 0 }.map(app::boundsOf)
            assertEquals("$explorerLists", 1, explorerLists.size)
            // Its filter menu and its pager hold each tab once.
            app.click("Single page explorer")
            val menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().menu
            assertEquals(listOf("Single page explorer", "Member list tab all", "Member list tab newest"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
            assertEquals(3, app.shownViews().filterIsInstance<androidx.viewpager.widget.ViewPager>().single { it.id == R.id.viewpager }.adapter!!.count)
        } finally { app.close(); com.syrino.android.app.models.spaces.Spaces.clearCache() } // the space it opened, held no longer
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aDirectoryWithNoLargeSegmentShowsItsInviteCardToAMemberWhoMayInvite() {
        // Members may invite here; the seed's segment has fewer members than the explorer shows.
        val app = signedInToPeople("grace@example.org") { server -> server.store.get("networks", 7).getAsJsonObject("enabled_features").addProperty("member_invites", true) }
        try {
            app.cardOf("Dovetail jig plans")
            app.shownViews().filterIsInstance<androidx.drawerlayout.widget.DrawerLayout>().first().openDrawer(androidx.core.view.GravityCompat.START, false)
            repeat(20) { app.idle() }
            app.click("Members").waitFor("People explorer invite").waitUntil("her invite link") { app.shows("r/7/102") }
            repeat(2) { app.drawTo(java.io.File("target/job21-invite.png")); repeat(3) { app.idle() } }
            // The invite card's title and, scrolled to under its picture, its link; the invite button at the bottom corner
            val window = android.graphics.Rect(0, 0, app.activity.window.decorView.width, app.activity.window.decorView.height)
            val title = app.boundsOf("People explorer invite")
            val card = generateSequence(app.shownViews().first { it is android.widget.TextView && it.text.endsWith("r/7/102") }.parent) { it.parent }
                .filterIsInstance<View>().first { it.canScrollVertically(1) }
            card.scrollBy(0, app.boundsOf("r/7/102").bottom - window.bottom + 60)
            app.idle()
            val link = app.boundsOf("r/7/102")
            val invite = app.boundsOf(app.shownViews().first { it.id == R.id.floating_action_button })
            assertTrue("$title $link $invite", listOf(title, invite).all { !it.isEmpty && window.contains(it) } && !link.isEmpty && window.contains(link) && title.bottom <= link.top &&
                invite.right > window.width() * 3 / 4 && invite.bottom > window.height() / 2)
            assertTrue(uncaughtOnMainThread.toString(), uncaughtOnMainThread.isEmpty())
        } finally { app.close() }
    }

    @Test
    fun editOwnProfileSendsTheChangesAndTheProfileShowsThem() {
        val app = signedInToPeople { server ->
            server.store.get("networks", 7).getAsJsonObject("enabled_features").addProperty("location", true)
            server.store.get("members", 101).addProperty("location", "Bristol, UK")
            // A dropdown field of the test's own, its choices the field's segments
            server.store.add("custom_fields", com.google.gson.JsonParser.parseString("""{"id": 803, "network_id": 7, "title": "Boats I have rowed on the Thames", "placeholder": "A boat", "response_type": "dropdown_multi_select", "max_responses": 3}""").asJsonObject)
            for ((id, title, members) in listOf(Triple(861, "Coxless four", "[103]"), Triple(862, "Single scull with a sliding seat", "[111]")))
                server.store.add("segments", com.google.gson.JsonParser.parseString("""{"id": $id, "custom_field_id": 803, "title": "$title", "member_ids": $members}""").asJsonObject)
        }
        try {
            // The profile tab loads her first; it shows the saved name later without being opened again.
            app.tap("Bottom navigation profile tab").waitFor("Ada Lovelace")
            // The member's own profile (the app's link to it) offers Edit profile.
            app.openLink("spaces/7/members/current_user").waitFor("Edit profile")
            app.click("Edit profile").waitFor("Save").waitFor("Favourite tool")
            app.type("Ada", "Augusta").type("About me placeholder", "Poet of numbers").type("A chisel", "Spokeshave")
            // The dropdown's drill-down lists the field's choices under its title, from the window's left edge; one picked comes back.
            app.click("Generic edit lowercase").waitFor("Single scull with a sliding seat")
            repeat(20) { app.idle() }
            val (title, choice) = app.layOutCompose().composeBounds("Boats I have rowed on the Thames") to app.composeBounds("Single scull with a sliding seat")
            assertTrue("$title above $choice", title.bottom <= choice.top && choice.left in 0f..app.activity.window.decorView.width / 3f &&
                choice.right <= app.activity.window.decorView.width && choice.bottom <= app.activity.window.decorView.height)
            app.click("Single scull with a sliding seat").idle()
            app.activity.onBackPressed()
            app.waitFor("Save").waitFor("Single scull with a sliding seat")
            app.click("Edit location")
            println("== location picker ==\n" + app.screen().joinToString("\n"))
            app.type("Search placeholder", "River").waitFor("Riverside, CA").click("Riverside, CA")
            // Back on the edit screen, the picked location shows at once.
            app.waitUntil("the picked location") { app.shows("Save") && app.shows("Riverside, CA") && !app.shows("Bristol, UK") }
            app.click("Save")
            // The open profile shows the saved name, about and location without being opened again.
            app.waitFor("Augusta Lovelace").waitFor("Poet of numbers").waitFor("Riverside, CA").waitFor("Spokeshave")
            println("== saved profile ==\n" + app.screen().joinToString("\n"))
            assertTrue(!app.shows("Bristol, UK"))
            assertEquals("Riverside, CA", app.store.get("members", 101).get("location").asString)
            assertEquals("Augusta", app.store.get("members", 101).get("first_name").asString)
            assertEquals("Spokeshave", app.store.get("members", 101).getAsJsonObject("custom_field_answers").get("801").asString)
            // The choice is kept as her segment, and her profile shows it.
            app.waitFor("Single scull with a sliding seat")
            assertEquals(listOf(111L, 101L), app.store.get("segments", 862).getAsJsonArray("member_ids").map { it.asLong })
            // A first name left empty: the stand-in refuses it, the edit screen stays open and nothing is kept.
            app.click("Edit profile").waitFor("Save").waitFor("Augusta")
            val puts = app.server.requests.count { it.method == "PUT" }
            app.type("Augusta", "").click("Save")
            app.waitUntil("the refused save taken, its loading dialog closed") { app.server.requests.count { it.method == "PUT" } > puts && !app.loadingDialogShown() }
            assertTrue(app.shows("Save"))
            assertEquals("Augusta", app.store.get("members", 101).get("first_name").asString)
            // Back, Discard: the refused edit is dropped, and the next save of another field is kept.
            app.activity.onBackPressed()
            app.idle().waitFor("Discard").click("Discard").waitFor("Edit profile")
            app.click("Edit profile").waitFor("Save").waitFor("Augusta").type("Spokeshave", "Drawknife").click("Save")
            app.waitFor("Drawknife")
            assertEquals("Drawknife", app.store.get("members", 101).getAsJsonObject("custom_field_answers").get("801").asString)
            app.tap("Bottom navigation profile tab").waitUntil("the profile tab's saved name") { app.shows("Augusta Lovelace") && !app.shows("Ada Lovelace") }
            // Her choice's chip lists the members who made it.
            app.openLink("spaces/7/members/current_user").click("Single scull with a sliding seat").waitFor("Margaret Hamilton").waitFor("Augusta Lovelace")
        } finally { app.close() }
    }

    @Test
    fun aProfileEditLinkHighlightsItsCustomFieldForFourSecondsAfterTheScroll() {
        val app = signedInToPeople { server ->
            server.store.add("custom_fields", com.google.gson.JsonParser.parseString("""{"id": 804, "network_id": 7, "title": "How I learned to carve", "response_type": "long_text"}""").asJsonObject)
        }
        try {
            // A push links to her profile's edit screen, scrolled to the seed's field: once scrolled there the field is
            // highlighted, and four seconds later the highlight is dropped.
            app.openPushLink("app://spaces/7/app-settings/profile?scroll_to_field_id=801", text = "Tell us more").waitFor("Save").waitFor("Favourite tool")
            val model = generateSequence(app.activity.supportFragmentManager.fragments) { level -> level.flatMap { it.childFragmentManager.fragments }.ifEmpty { null } }
                .flatten().filterIsInstance<com.syrino.android.features.profile.screens.ProfileEditFragment>().last { it.isVisible }.viewModel
            fun target() = ((model.userState as com.syrino.android.features.profile.models.UserState.Success).scrollTargetState?.scrollTarget
                as? com.syrino.android.features.profile.constants.ProfileEditScrollTarget.CustomField)?.customFieldScrollTargetState
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); app.idle()
            assertEquals(com.syrino.android.features.customfields.models.CustomFieldScrollTargetState.HIGHLIGHTED(801), target())
            // The field, below the window when the screen opens, is scrolled into it.
            val label = app.layOutCompose().composeBounds("Favourite tool")
            assertTrue("$label", !label.isEmpty && label.bottom <= app.activity.window.decorView.height)
            // The wait is kotlinx's delay, timed by the clock of the machine rather than the main looper's.
            val highlighted = System.currentTimeMillis()
            app.waitUntil("the highlight dropped", seconds = 10) { (model.userState as com.syrino.android.features.profile.models.UserState.Success).scrollTargetState == null }
            assertTrue(System.currentTimeMillis() - highlighted >= 2000)
            // The edit screen, the first of its dialog, offers Close; the long-text field's editor opened from it offers Back.
            fun leading() = app.composeNodes().flatMap { (node, _) -> node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.filter { it == "Back" || it == "Close" }
            assertEquals(listOf("Close"), leading())
            app.click("Generic edit lowercase").waitUntil("the long-text editor") { !app.shows("Favourite tool") }
            assertEquals(listOf("Back"), leading())
        } finally { app.close() }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun notificationsListFromTheStandInAndOpeningOneMarksItReadAndShowsItsSpace() {
        val app = signedInToPeople { server ->
            IndicatorsRepository.clear()
            server.store.add("notifications", com.google.gson.JsonParser.parseString("""{"member_id": 101, "text": "Katherine Johnson asked in Electronics Bench", "link": "syrino://spaces/7/spaces/32", "is_read": false, "last_activity_at": "2026-12-04T10:00:00Z", "member_ids": [103]}""").asJsonObject)
            // one read already, too long for one line,
            server.store.add("notifications", com.google.gson.JsonParser.parseString("""{"member_id": 101, "text": "Grace Hopper replied to your comment on Dovetail jig plans: cut the pins first, then mark the tails from them", "link": "syrino://spaces/7/spaces/31", "is_read": true, "last_activity_at": "2026-12-02T10:00:00Z", "member_ids": [102]}""").asJsonObject)
            // and one for a space that is gone since
            server.store.add("notifications", com.google.gson.JsonParser.parseString("""{"member_id": 101, "text": "Grace Hopper posted in Pottery Corner", "link": "syrino://spaces/7/spaces/4242", "is_read": false, "last_activity_at": "2026-12-03T10:00:00Z", "member_ids": [102]}""").asJsonObject)
        }
        try {
            // The start took the member's space indicators (as many newest posts as the seed configuration's cap): the space's newest post is new to her.
            assertTrue(IndicatorsRepository.get(32)!!.hasNewFeedItems)
            // The tab's badge counts her unread notifications in the store (Grace's follow and post, Katherine's question).
            val badge = (app.shownViews().first { it.contentDescription?.toString() == "Bottom navigation notification tab" } as com.syrino.android.features.bottomtabs.views.BottomTabView).indicatorView
            assertTrue(badge.isShown && badge.text.toString() == "3")
            app.tap("Bottom navigation notification tab").waitFor("Grace Hopper started following you")
            println("== notifications ==\n" + app.screen().joinToString("\n"))
            // A long notification's text wraps onto more lines than one.
            val long = app.layOutCompose().waitFor("Grace Hopper replied to your comment").textNode("Grace Hopper replied to your comment on Dovetail jig plans: cut the pins first, then mark the tails from them")
            val layouts = mutableListOf<androidx.compose.ui.text.TextLayoutResult>()
            long.config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
            assertTrue(layouts.map { "${it.lineCount} ${it.size} ${it.layoutInput.constraints}" }.toString(), layouts.single().lineCount > 1)
            // Held down, a row keeps its text readable: the text's bounds show both the text and a background far from it.
            val text = app.textNode("Katherine Johnson asked in Electronics Bench").boundsInWindow
            fun touch(action: Int) = app.activity.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, text.center.x, text.center.y, 0))
            touch(android.view.MotionEvent.ACTION_DOWN)
            val held = System.currentTimeMillis() + 500
            app.waitUntil("the press") { System.currentTimeMillis() > held }.layOutCompose()
            val drawn = app.drawTo(java.io.File("target/notification-pressed.png"))
            val luma = (text.left.toInt() until text.right.toInt()).flatMap { x -> (text.top.toInt() until text.bottom.toInt()).map { y -> drawn.getPixel(x, y) } }
                .map { (android.graphics.Color.red(it) * 299 + android.graphics.Color.green(it) * 587 + android.graphics.Color.blue(it) * 114) / 1000 }
            touch(android.view.MotionEvent.ACTION_CANCEL)
            assertTrue("$text ${luma.min()}..${luma.max()}", luma.max() - luma.min() > 100)
            // A space's notification, opened from the notifications tab, is read and shows the space (in the main tab).
            app.click("Katherine Johnson asked in Electronics Bench")
            app.waitUntil("the notification read") { app.store.where("notifications", "link", "syrino://spaces/7/spaces/32").single().get("is_read").asBoolean }
            app.waitFor("Which soldering iron?")
            println("== the space ==\n" + app.screen().joinToString("\n"))
            // Opened at its top, the space's newest post counts as seen at once: no NEW ACTIVITY over it.
            app.untilQuiet()
            assertTrue(!app.shows("NEW ACTIVITY"))
            // A tap on the main tab (a reselect) scrolls the space's feed, not the global feed it replaced.
            app.untilQuiet().tap("Bottom navigation main tab").waitFor("Which soldering iron?")
            // The space was seen: the indicators asked again count it as not new.
            app.waitUntil("the seen space kept") { app.server.requests.any { it.method == "PUT" && it.path == "networks/7/current_user/spaces/32" } }
            IndicatorsRepository.clear()
            com.syrino.android.contexts.MBApplication.scope.launch { IndicatorsRepository.fetchIndicators() }
            app.waitUntil("the indicators") { IndicatorsRepository.get(32) != null }
            assertTrue(!IndicatorsRepository.get(32)!!.hasNewFeedItems && IndicatorsRepository.get(31)!!.hasNewFeedItems)
            // The gone space's notification: read, and the server's error shows in the app's dialog.
            app.tap("Bottom navigation notification tab").layOutCompose().waitFor("Grace Hopper posted in Pottery Corner").click("Grace Hopper posted in Pottery Corner")
            app.waitUntil("the notification read") { app.store.where("notifications", "link", "syrino://spaces/7/spaces/4242").single().get("is_read").asBoolean }
            app.waitFor("No such space: 4242")
            assertTrue(app.boundsOf("No such space: 4242").let { !it.isEmpty && it.left >= 0 && it.top >= 0 } && app.boundsOf("Okay").width() > 0)
            // At rest the dialog's texts carry no busy spinner (LegacyTextComponent shows it only while busy).
            assertTrue(app.shownViews().none { it is android.widget.ProgressBar && it.isIndeterminate && it.isShown && it.width > 0 })
        } finally { app.close() }
    }

    @Test
    fun aSpaceOpenedWithMorePostsThanTheCapIsNotNewOnTheNextStartWhileAnUnopenedOneStillIs() {
        // Margaret, the cap 2, three posts of the test's own in Electronics Bench beside the seed's.
        val posts: (stubs.server.StandInServer) -> Unit = { server ->
            IndicatorsRepository.clear()
            server.store.obj("configuration").addProperty("last_seen_feed_ids_cap", 2)
            for ((i, title) in listOf("Flux or no flux", "Hot air station", "Desoldering braid").withIndex())
                server.store.add("posts", com.google.gson.JsonParser.parseString("""{"id": ${910 + i}, "type": "tip", "title": "", "text": "$title", "space_id": 32, "creator_id": 103, "created_at": "2026-12-1${i}T10:00:00Z", "status": "published"}""").asJsonObject)
        }
        var kept = listOf<JsonObject>()
        signedInToPeople("margaret@example.org", posts).use { app ->
            app.openLink("spaces/7/spaces/32").waitFor("Desoldering braid")
            app.waitUntil("the seen ids kept") { app.store.all("member_spaces").any { it.get("space_id").asLong == 32L } }.untilQuiet()
            assertTrue(!IndicatorsRepository.get(32)!!.hasNewFeedItems)
            kept = app.store.all("member_spaces").map { it.deepCopy() }
        }
        // The next start reopens the space (the app's sticky destination), the stand-in holding what it kept.
        val key = com.syrino.android.models.configs.SharedPrefsConfig.getStickyNavigationDestinationKey()
        val sticky = com.syrino.android.models.utils.SharedPrefUtil.getString(key, "")
        signedInToPeople("margaret@example.org") { server ->
            posts(server)
            kept.forEach { server.store.add("member_spaces", it) }
            com.syrino.android.models.utils.SharedPrefUtil.putString(key, sticky)
        }.use { app ->
            app.waitFor("Desoldering braid").waitUntil("the indicators") { IndicatorsRepository.get(31) != null && IndicatorsRepository.get(32) != null }
            println("== the space on the next start ==\n" + app.screen().joinToString("\n"))
            assertTrue(!app.shows("NEW ACTIVITY"))
            assertTrue(!IndicatorsRepository.get(32)!!.hasNewFeedItems && IndicatorsRepository.get(31)!!.hasNewFeedItems)
        }
    }

    @Test
    fun theProfileTabShowsTheSignedInMember() {
        val app = signedInToPeople()
        try {
            app.tap("Bottom navigation profile tab").waitFor("Ada Lovelace")
            println("== profile tab ==\n" + app.screen().joinToString("\n"))
        } finally { app.close() }
    }

    @Test
    fun job29AMembersEventsListHasItsTitleBarAboveItsEvents() = signedInToPeople { server ->
        // Katherine said yes to four events of the test's own, more than her profile lists: See all events shows them.
        val rsvps = JsonObject()
        listOf("Spoon carving night with green oak and a sharp hook knife", "Glue-up clinic", "Saw sharpening morning", "Bowl turning demo").forEachIndexed { i, title ->
            server.store.add("posts", server.store.get("posts", 321).deepCopy().apply {
                addProperty("id", 381 + i); addProperty("title", title)
                add("current_instance", com.google.gson.JsonParser.parseString("""{"id": "${381 + i}-1", "index": "2031011${i + 2}", "starts_at": "2031-01-1${i + 2}T18:00:00Z", "ends_at": "2031-01-1${i + 2}T20:00:00Z"}"""))
            })
            rsvps.addProperty("${381 + i}", "yes")
        }
        server.store.get("members", 103).add("rsvps_by_event_ids", rsvps)
    }.use { app ->
        app.openLink("spaces/7/members/103").waitFor("See all events").click("See all events").waitFor("Upcoming events")
        // The title bar over the list, inside the window: back at its start, the title, the more icon at its end.
        val bar = app.shownViews().first { it.id == R.id.top_bar_layout }
        val icons = app.shownViews().filter { it is android.widget.ImageView && generateSequence(it.parent) { p -> p.parent }.contains(bar as android.view.ViewParent) }.map { app.boundsOf(it) }
        val (title, list) = app.boundsOf("Upcoming events") to app.boundsOf(app.shownViews().first { it.id == R.id.recycler_view })
        assertTrue("$icons $title $list", icons.size == 2 && icons.all { it.width() > 0 && it.top < title.bottom && title.top < it.bottom } &&
            icons[0].right <= title.left && title.right <= icons[1].left && icons[1].right <= app.activity.window.decorView.width && app.boundsOf(bar).bottom <= list.top)
        // The bar's back returns to Katherine's profile, where See all events was tapped, not to the feed under it.
        app.tapIcon(R.drawable.ic_arrow_back_24).waitFor("Numbers and orbits")
        assertTrue(app.shownViews().none { it.id == R.id.top_bar_layout })
        app.click("See all events").waitFor("Upcoming events")
        // The more icon opens the menu of Katherine's calendar feed.
        app.tapIcon(R.drawable.ic_ellipsis).waitFor("Share member calendar feed Katherine")
    }
}

/** Starts the app from a stored session of [email]'s member (AppDriver's signed-in start), with the test's own data and [more]. */
private fun signedInToPeople(email: String = "ada@example.org", more: (stubs.server.StandInServer) -> Unit = {}): AppDriver = AppDriver.start(signedInAs = email) { server ->
    // Where an earlier test of the class left the app (a space's chat) is not where a start opens.
    com.syrino.android.models.utils.SharedPrefUtil.removeValue(com.syrino.android.models.configs.SharedPrefsConfig.getStickyNavigationDestinationKey())
    more(server)
    server.store.all("members").forEach { it.addProperty("has_network_membership", true); it.addProperty("is_member", true) }
    // The network offers private chat; Margaret (111) has it turned off for herself.
    server.store.get("networks", 7).getAsJsonObject("enabled_features").addProperty("private_chat", true)
    // Member badges: the network's badge field (802) lists each member's badge segments.
    server.store.get("networks", 7).getAsJsonObject("enabled_features").addProperty("member_badges", true)
    server.store.get("networks", 7).addProperty("badge_custom_field_id", 802)
    for (id in listOf(101L, 102L, 103L)) server.store.get("members", id).add("enabled_features", JsonObject().apply { addProperty("private_chat", true) })
}

/** A pull down on a list's [pull] layout, as a finger drags it, for the list's pull-to-refresh. */
private fun AppDriver.pullToRefresh(pull: View): AppDriver {
    val at = android.graphics.Rect().also { pull.getGlobalVisibleRect(it) }
    val start = android.os.SystemClock.uptimeMillis()
    fun touch(action: Int, y: Float, time: Long) = pull.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + time, action, at.exactCenterX(), y, 0))
    touch(android.view.MotionEvent.ACTION_DOWN, at.top + 10f, 0)
    for (step in 1..10) touch(android.view.MotionEvent.ACTION_MOVE, at.top + 10f + step * 40, step * 16L)
    touch(android.view.MotionEvent.ACTION_UP, at.top + 410f, 176)
    // The spinner comes down as frames draw it, then the layout calls its listener.
    repeat(3) { drawTo(java.io.File("target/pull-to-refresh.png")); repeat(3) { idle() } }
    return this
}

/** The shown Compose nodes with their window bounds, last opened window first. */
private fun AppDriver.composeNodes(): List<Pair<androidx.compose.ui.semantics.SemanticsNode, androidx.compose.ui.geometry.Rect>> =
    shownViews().filterIsInstance<androidx.compose.ui.platform.ViewRootForTest>().flatMap { root ->
        generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten()
            .map { it to it.boundsInWindow }.toList()
    }

/** The window bounds of the Compose text [text]. */
private fun AppDriver.composeBounds(text: String): androidx.compose.ui.geometry.Rect =
    composeNodes().first { (node, _) -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }.second

/** Hands a realtime event to the channel's listeners, where the Pusher client would. */
private fun AppDriver.realtime(channel: String, event: String, json: String): AppDriver {
    checkNotNull(Realtime.getChannel(channel)) { "the app subscribed no $channel" }.onEvent(PusherEvent(event, channel, null, json))
    return idle()
}

/** The shown Compose text [text] (a chat message, a reaction). */
private fun AppDriver.textNode(text: String): androidx.compose.ui.semantics.SemanticsNode =
    shownViews().filterIsInstance<androidx.compose.ui.platform.ViewRootForTest>().flatMap { root ->
        generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten() }
        .firstOrNull { n -> n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.any { it.text == text } == true }
        ?: error("no \"$text\" shown; the screen shows:\n${screen().joinToString("\n")}")

/** Long-presses the Compose text [text] where a member's finger would hold it. */
private fun AppDriver.longPress(text: String): AppDriver {
    var node: androidx.compose.ui.semantics.SemanticsNode? = textNode(text)
    while (node!!.config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.OnLongClick) == null) node = node.parent
    node.config[androidx.compose.ui.semantics.SemanticsActions.OnLongClick].action!!.invoke()
    return idle()
}

/** The emoji picker's cell of [emoji] (the picker draws its emoji where the device's fonts hold them), if shown. */
private fun AppDriver.emoji(emoji: String): View? = shownViews().firstOrNull { it.javaClass.simpleName == "EmojiView" && it.contentDescription?.startsWith(emoji) == true }
