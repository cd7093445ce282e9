package com.syrino.android.jobs

import android.Manifest
import android.content.ClipboardManager
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.android.R
import com.syrino.android.contexts.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The part people's jobs 24 to 26 (shared/jobs.md): gamification, invites, the welcome checklist; each from the app's start. */
@RunWith(RobolectricTestRunner::class)
class EngagementJobsTest {
    @Test
    fun gameCenterShowsPointsAndStreaksAndAGiftReachesTheReceiver() {
        var gifts = listOf<JsonObject>()
        signedIn { app ->
            app.tap("Bottom navigation profile tab").waitFor("Game center sakura")
            assertTrue(app.shows("120") && app.shows("4 day streak") && app.shows("9 day streak"))
            sendNavigationCommand(NavigateToProfile(102, bypassPreview = false)) // a tap on Grace's avatar
            app.waitFor("Space feed action recognize").click("Space feed action recognize")
            // A gift that costs more than Ada's 120 points can't be picked; with the coffee in reach, the disabled button still
            // offers to recognize, inside the window, and does not claim she lacks points.
            app.waitFor("Golden wrench").tapCardOf("Golden wrench")
            assertFalse(app.shows("Not enough points"))
            val button = app.nodeBounds("Generic recognize")
            val window = androidx.compose.ui.geometry.Rect(0f, 0f, app.activity.window.decorView.width.toFloat(), app.activity.window.decorView.height.toFloat())
            assertTrue("$button", !button.isEmpty && window.intersect(button) == button)
            app.tapCardOf("Coffee").type("Generic recognition placeholder Grace", "For the lathe lesson").click("Generic recognize")
            app.waitFor("Gift received screen header").waitFor("Redeem challenge reward description Grace")
            assertEquals("For the lathe lesson", app.store.where("gift_transactions", "user_id", 102).single().get("message").asString)
            gifts = app.store.all("gift_transactions").toList()
        }
        // Grace's app, against a stand-in that holds what Ada's sent.
        signedIn("grace@example.org", { server ->
            server.store.all("gift_transactions").apply { clear(); addAll(gifts) }
            server.store.get("gift_definitions", 601).addProperty("cost_in_points", 50) // more than her 40
        }) { app ->
            // Her game center's received gifts show only once she has received one: Ada's coffee.
            app.tap("Bottom navigation profile tab").waitFor("Game center received gifts")
            // The row of gift counts: Ada's coffee, once.
            app.waitUntil("the gift counts") { app.layOutCompose().shows("Coffee") }
            assertTrue(app.screen().contains("1"))
            assertTrue(app.shows("40") && app.shows("1 day streak"))
            // Her 40 points cover no gift: the button says so.
            sendNavigationCommand(NavigateToProfile(101, bypassPreview = false))
            app.waitFor("Space feed action recognize").click("Space feed action recognize")
            app.waitFor("Coffee").waitFor("Not enough points")
        }
    }

    @Test
    fun gameCenterKeepsPointsAndStreaksAfterTheFullCalendar() = signedIn("grace@example.org", { server ->
        // Grace's points and streaks of the test's own, with the streak calendar on.
        server.store.get("networks", 7).getAsJsonObject("enabled_features").addProperty("gamification_streak_calendar_development:general", true)
        server.store.remove("member_points", 102)
        server.store.add("member_points", JsonParser.parseString("""{"id": 102, "points_balance": 87,
            "daily_visits_streak": {"current_streak_count": 5, "longest_streak_count": 14, "started_at": "2026-12-11", "days": []}}""").asJsonObject)
        listOf(""""started_at": "2026-10-01", "ended_at": "2026-10-14", "streak_count": 14""", """"started_at": "2026-12-11", "ended_at": null, "streak_count": 5""")
            .forEach { server.store.add("streaks", JsonParser.parseString("""{"member_id": 102, $it}""").asJsonObject) }
    }) { app ->
        app.tap("Bottom navigation profile tab").waitFor("Game center full calendar link")
        assertTrue(app.shows("87") && app.shows("5 day streak") && app.shows("14 day streak"))
        // The link opens her profile at the calendar (which refreshes her); Back shows the game center as it was.
        app.click("Game center full calendar link").waitFor("Member profile gamification streaks indicator label current user 5")
        app.activity.onBackPressed()
        app.waitUntil("her game center again") { app.layOutCompose().shows("Game center full calendar link") && app.shows("87") }
        val window = androidx.compose.ui.geometry.Rect(0f, 0f, app.activity.window.decorView.width.toFloat(), app.activity.window.decorView.height.toFloat())
        val (points, current, longest) = listOf("87", "5 day streak", "14 day streak").map { app.nodeBounds(it) }
        assertTrue(listOf(points, current, longest).all { !it.isEmpty && window.intersect(it) == it })
        // The two streak cards side by side, under the points.
        assertTrue(current.right <= longest.left && current.top == longest.top && points.bottom <= current.top)
        assertTrue(app.screen().none { it == "-1" || it == "0 day streak" })
    }

    @Test
    fun inviteFromTheDrawerFetchesTheLinkAndShowsTheLevels() = signedIn { app ->
        app.openDrawer()
        app.click("Invite Members").waitFor("1 more referrals to reach Bronze")
        // The level's arc is drawn at its size, inside the window
        val arc = app.boundsOf(app.shownViews().first { it.id == com.syrino.android.R.id.next_level_progress })
        assertTrue("$arc", arc.width() >= 24 && arc.height() == arc.width() && arc.bottom <= app.activity.window.decorView.height)
        val link = app.server.url + "r/7/101"
        app.waitFor(link).click("Copy invite link")
        assertEquals(link, app.activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        app.waitFor("Link copied")
        // A person who declines the contacts permission is told that the contacts invite needs it.
        app.click("Email contacts invite")
        app.activity.onRequestPermissionsResult(shadowOf(app.activity).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_DENIED))
        app.waitFor("Permission required").click("Cancel")
        app.click("1 more referrals to reach Bronze").waitFor("Reach 5 referrals").waitFor("Silver")
        // From a space's about page, the email invite hands the mail app the space's message with its own link.
        app.openLink("spaces/7/spaces/31/about").click("Invite").waitFor(app.server.url + "r/31/101").click("Invite via email")
        val email = shadowOf(app.activity).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals("Join me in Woodshop, a Custom silo name flex default: ${app.server.url}r/31/101", email.getStringExtra(android.content.Intent.EXTRA_TEXT))
    }

    @Test
    fun anInvitationsLinkSignsTheInviteeUpWithTheRoleItGives() {
        // A device that never signed in to the network.
        com.syrino.android.app.managers.AppSession.storeUserToken(7, "")
        com.syrino.android.app.managers.AppSession.currentUser = com.syrino.android.data.models.User.empty()
        com.syrino.android.features.onboarding.external.models.ExternalOnboarding.clear()
        AppDriver.start { it.store.add("invites", JsonParser.parseString("""{"network_id": 7, "token": "inv-rosalind-3e8a", "recipient_first_name": "Rosalind",
            "recipient_last_name": "Franklin", "recipient_email": "rosalind@example.org", "role": "moderator"}""").asJsonObject) }.use { app ->
            // The link of the invitation a host sent: the app checks it with the server, then she signs up.
            app.openLink("spaces/7?invite_token=inv-rosalind-3e8a").waitUntil("the invitation") { app.server.requests.any { it.path == "networks/7/invites/inv-rosalind-3e8a" } }
            app.click("Riverside Makers").waitFor("Forgot pin").click("Not a member question").waitFor("Hint first name")
            app.typeUnder("Hint first name", "Rosalind").typeUnder("Last name", "Franklin").typeUnder("Email", "rosalind@example.org")
                .typeUnder("Password", "Photo-51-1952").idle().clickLast("Create account").waitFor("Welcome first name Rosalind")
            // Her account was made through the invitation: she is one of the network's moderators.
            assertTrue(app.server.request("POST networks/7/current_user").body.contains("\"invite_token\":\"inv-rosalind-3e8a\""))
            assertTrue(com.syrino.android.app.managers.AppSession.currentUser.isModerator)
        }
    }

    @Test
    fun welcomeChecklistStepsFromTheStandInAndAStepDone() = signedIn { app ->
        app.waitFor("0/2").click("0/2")
        app.waitFor("Complete your profile").tapRow("Say hello to the members")
        app.waitUntil("the step kept") { app.store.get("members", 101).getAsJsonArray("completed_checklist_item_ids")?.any { it.asLong == 952L } == true }
        // The step's link opens its screen (the chat tab) in front, the loading dialog closed (it takes a member's taps);
        // Back returns to the list, where the step done is struck through, with no loading dialog.
        app.waitFor("Workshop crew").waitUntil("the loading dialog closed", 5) { !app.loadingDialogShown() }.activity.onBackPressed()
        app.waitUntil("the step shown done") { app.struck("Say hello to the members") }
        assertFalse(app.loadingDialogShown())
        // Back on the main screen the bar shows the progress (half done), laid out as a bar beside "1/2".
        app.activity.onBackPressed()
        val count = app.waitFor("1/2").shownViews().first { it is android.widget.TextView && it.text.toString() == "1/2" }
        val bar = (count.parent as android.view.ViewGroup).getChildAt(0) as android.widget.ProgressBar
        assertTrue(!bar.isIndeterminate && bar.progress == 50 && app.boundsOf(bar).width() > 4 * app.boundsOf(bar).height())
        assertTrue(app.boundsOf(bar).right <= app.boundsOf(count).left)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun checklistStepsOfItsOwnARefusedStepAndTheCompletionDialog() = signedIn("dorothy@example.org", { server ->
        server.checklist("Fix the vice" to "spaces/7/vice/jaws", "Oil the bandsaw" to "spaces/7/app-settings", "Sort the offcuts" to "spaces/7/offcuts/bin")
    }) { app ->
        app.waitFor("0/3").click("0/3").waitFor("Fix the vice")
        // A step removed meanwhile: the stand-in refuses it (404), and its row is drawn undone again, laid out in the window.
        app.store.all("welcome_checklist_items").removeIf { it.getAsJsonObject("suggestion").get("title").asString == "Fix the vice" }
        app.tapRow("Fix the vice").waitUntil("the step sent") { app.server.requests.any { it.path.endsWith("welcome_checklist_item_progresses") } }
            .waitUntil("the refused step undone") { !app.struck("Fix the vice") }.untilQuiet()
        val row = app.boundsOf("Fix the vice")
        assertTrue(!app.struck("Fix the vice") && row.width() > 0 && row.height() > 0 && row.left >= 0 && row.bottom <= app.activity.window.decorView.height)
        // Its avatar, title and check icon side by side in one row.
        var item: View = app.shownViews().first { it is TextView && it.text.toString() == "Fix the vice" }
        while (item.findViewById<View>(R.id.check_icon) == null) item = item.parent as View
        val (avatar, text, check) = listOf(R.id.avatar_view, R.id.titleText, R.id.check_icon).map { app.boundsOf(item.findViewById<View>(it)) }
        assertTrue("$avatar, $text, $check", !avatar.isEmpty && avatar.right <= text.left && text.right <= check.left &&
            listOf(avatar, check).all { it.top < text.bottom && text.top < it.bottom })
        assertTrue(app.shows("0/3") && !app.loadingDialogShown())
        // A step that opens Settings: in front with no loading dialog, and none over the list after Back.
        app.tapRow("Oil the bandsaw").waitFor("Settings systemsection account").waitUntil("the loading dialog closed", 5) { !app.loadingDialogShown() }
        app.activity.onBackPressed()
        app.waitUntil("the list again") { app.struck("Oil the bandsaw") && !app.shows("Settings systemsection account") }
        assertFalse(app.loadingDialogShown())
        // The last step (its link opens no screen), scrolled to, completes the checklist: one completion dialog, whose Continue goes to the feed.
        app.scrollToEnd("Oil the bandsaw").tapRow("Sort the offcuts").waitFor("You conquered the checklist")
        val title = app.boundsOf("You conquered the checklist")
        assertTrue(title.width() > 0 && title.height() > 0 && title.left >= 0 && !app.loadingDialogShown())
        // Continue stands under the trophy and the texts, at the screen's foot (the informer strip under the body).
        val go = app.boundsOf("Continue")
        assertTrue(go.top >= title.bottom && go.height() > 0 && go.bottom <= app.activity.window.decorView.height)
        assertEquals(1, app.screen().count { it == "You conquered the checklist" })
        // Both on the dialog's opaque card, over the window dimmed by the dialog's own backdrop.
        val card = app.shownViews().first { it.id == R.id.fl_fragment_container }
        val backdrop = app.shownViews().first { it.id == R.id.container_layout }.parent as View
        assertTrue(app.boundsOf(card).let { it.contains(title) && it.contains(go) } && (card.background as GradientDrawable).color!!.defaultColor.ushr(24) == 255 &&
            (backdrop.background as ColorDrawable).alpha > 0 && app.boundsOf(backdrop).contains(app.boundsOf(app.activity.window.decorView)))
        // Its title and subtitle read at 4.5:1 or more on every pixel drawn behind them (the dialog's art, its card).
        val texts = listOf("You conquered the checklist", "Congrats your network is ready").map { t -> app.shownViews().first { it is TextView && it.text.toString() == t } as TextView }
        val root = texts[0].rootView.also { texts.forEach { it.visibility = View.INVISIBLE } }
        val behind = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888).also { root.draw(android.graphics.Canvas(it)) }
        texts.forEach { it.visibility = View.VISIBLE }
        for (text in texts) app.boundsOf(text).let { b ->
            val worst = (b.left until b.right).minOf { x -> (b.top until b.bottom).minOf { y -> contrast(text.currentTextColor, behind.getPixel(x, y)) } }
            assertTrue("${text.text}: $worst", worst >= 4.5)
        }
        app.click("Continue").waitUntil("the feed") { !app.shows("You conquered the checklist") && !app.shows("Oil the bandsaw") && app.shows("Feed") }
    }

    @Test
    fun aFeedPromptForTheMiniBioSendsTheBio() = signedIn(more = { server ->
        // The network's feed carries the test's own profile-builder prompt set, kept in the store.
        server.promptSet(8601, """{"id": "bio-1", "type": "profile_builder", "item": "short_bio", "label": "Tell the makers about yourself", "item_type_text": "Your mini bio"}""")
    }) { app ->
        app.waitFor("Tell the makers about yourself")
        // The set's only prompt is a large card, as wide as its list item (not 80% of the screen).
        val card = app.shownViews().first { it is com.syrino.android.features.feed.cards.prompt.profile.base.large.BaseLargePromptView }
        val (cardBounds, item) = app.boundsOf(card) to app.boundsOf(card.parent as View)
        assertTrue("$cardBounds in $item", item.width() > 0 && cardBounds.left == item.left && cardBounds.right == item.right)
        app.click("Update")
        app.type("intro_edittext", "I write programs for engines").click("ACTION DONE")
        app.waitUntil("the bio kept") { app.store.get("members", 101).get("short_bio")?.asString == "I write programs for engines" }
    }

    @Test
    fun aPromptSetOfTwoShowsBothCardsAndACardsSurfaceOpensItsPrompt() = signedIn(more = { server ->
        server.promptSet(8602, """{"id": "av-1", "type": "profile_builder", "item": "avatar", "label": "Show the makers your face", "item_type_text": "Your photo"}""",
            """{"id": "bio-2", "type": "profile_builder", "item": "short_bio", "label": "Tell the makers what you build, in a few words", "item_type_text": "Your mini bio"}""")
    }) { app ->
        // A carousel of two small cards: each as tall as the carousel, its label inside it, the second peeking in beside the first.
        app.waitFor("Show the makers your face")
        val cards = app.shownViews().filter { it.javaClass.simpleName == "SmallIncompletePromptView" }
        val list = app.boundsOf(generateSequence(cards.first()) { it.parent as? View }.first { it is androidx.recyclerview.widget.RecyclerView })
        val (first, second) = cards.map { app.boundsOf(it) }
        val labels = listOf("Show the makers your face", "Tell the makers what you build").map { app.boundsOf(it) }
        assertTrue("$first, $second in $list with $labels", cards.size == 2 && listOf(first, second).all { it.top == list.top && it.bottom == list.bottom } &&
            first.contains(labels[0]) && second.contains(labels[1]) && first.right <= second.left && second.left < list.right && first.right <= list.right)
        // A tap on the bio card's surface, away from its label, opens the bio's editor.
        (cards[1] as android.view.ViewGroup).getChildAt(0).performClick()
        app.idle().waitUntil("the bio's editor") { app.shownViews().any { it.id == R.id.intro_edittext } }
    }

    @Test
    fun theMiniBioScreenHasItsTitleBarAboveItsField() = signedIn("grace@example.org", { server ->
        server.promptSet(8603, """{"id": "bio-3", "type": "profile_builder", "item": "short_bio", "label": "Tell the makers about yourself", "item_type_text": "Your mini bio"}""")
    }) { app ->
        app.waitFor("Tell the makers about yourself").click("Update")
        app.type("intro_edittext", "Compilers by day, dovetails by night")
        // The screen's title bar, with its Done, at the top; the field under it, across the screen.
        val (done, field) = app.boundsOf("ACTION DONE") to app.boundsOf("Compilers by day, dovetails by night")
        assertTrue("$done above $field", done.height() > 0 && done.bottom <= field.top && field.width() >= app.activity.window.decorView.width / 2)
    }

    @Test
    fun theInviteLinksFieldShowsTheLinkWithItsCopyButtonBesideIt() = signedIn { app ->
        app.openDrawer()
        app.click("Invite Members").waitFor(app.server.url + "r/7/101")
        // The link on one line, its end faded under the copy button beside it at the field's end, inside the window.
        val (link, fade, copy) = listOf(com.syrino.android.R.id.text_to_copy, com.syrino.android.R.id.gradient_effect_view, com.syrino.android.R.id.clipboard_button).map { id -> app.boundsOf(app.shownViews().first { it.id == id }) }
        assertTrue("$link $fade $copy", link.height() > 0 && link.right <= copy.left && copy.top < link.bottom && link.top < copy.bottom &&
            fade.left >= link.left && fade.right == link.right && fade.top <= link.top && fade.bottom >= link.bottom && copy.right <= app.activity.window.decorView.width)
    }

    @Test
    fun aNotificationPromptDoneShowsItsCompleteCardInTheCarousel() = signedIn("grace@example.org", { server ->
        server.promptSet(8604, """{"id": "nt-4", "type": "profile_builder", "item": "notifications", "label": "Hear when the makers answer", "item_type_text": "Your notifications"}""",
            """{"id": "bio-4", "type": "profile_builder", "item": "short_bio", "label": "Tell the makers what you build", "item_type_text": "Your mini bio"}""")
    }) { app ->
        // Grace answers the splash's notification prompt ("not now"); a tap on the notification card asks for the permission
        // again, and meanwhile the card's spinner turns, half the circle's size.
        app.waitFor("Profile prompt notification").answerPermission(PackageManager.PERMISSION_DENIED)
        app.shownViews().first { it.javaClass.simpleName == "SmallIncompletePromptView" }.let { (it as android.view.ViewGroup).getChildAt(0).performClick() }
        app.idle().waitUntil("the complete card") { app.shownViews().any { it.javaClass.simpleName == "SmallCompletePromptView" } }
        val (image, spinner) = app.shownViews().let { v -> v.first { it is android.widget.ImageView && it.parent.let { p -> (p as View).id == R.id.small_builder_mini_circle_button } } to v.first { it is android.widget.ProgressBar } }
        assertTrue("$spinner of ${app.boundsOf(image)}", app.boundsOf(spinner).width() * 2 == app.boundsOf(image).width())
        app.answerPermission(PackageManager.PERMISSION_GRANTED)
        app.waitUntil("push on") { app.store.get("members", 102).getAsJsonArray("notification_delivery")?.any { it.asJsonObject.get("id").asString == "push" && it.asJsonObject.get("value").asBoolean } == true }
        // The card settles (leaves 'Continue'): as tall as the carousel, beside the bio card, its checked circle over the completed title inside it.
        app.waitUntil("the settled card") { app.shows("Role completed Your notifications") }.waitUntil("the check") { app.checkedCircle()?.scaleX == 1f }
        val card = app.shownViews().first { it.javaClass.simpleName == "SmallCompletePromptView" }
        val list = app.boundsOf(generateSequence(card) { it.parent as? View }.first { it is androidx.recyclerview.widget.RecyclerView })
        val (bounds, circle, text) = Triple(app.boundsOf(card), app.boundsOf(app.checkedCircle()!!), app.boundsOf("Role completed Your notifications"))
        assertTrue("$circle, $text in $bounds of $list", bounds.top == list.top && bounds.bottom == list.bottom && bounds.contains(circle) && bounds.contains(text) && circle.width() == 24 &&
            circle.bottom <= text.top && circle.centerX() in text.left..text.right && bounds.right <= app.boundsOf("Tell the makers what you build").left && !app.shows("Continue"))
    }

    @Test
    fun aDeclinedNotificationPromptGoesBackToItsIncompleteCard() = signedIn("grace@example.org", { server ->
        server.promptSet(8605, """{"id": "nt-5", "type": "profile_builder", "item": "notifications", "label": "Hear when the makers answer", "item_type_text": "Your notifications"}""",
            """{"id": "bio-5", "type": "profile_builder", "item": "short_bio", "label": "Tell the makers what you build", "item_type_text": "Your mini bio"}""")
    }) { app ->
        // Declined, the card goes back to the prompt a member can tap again (not 'Role completed ...'), and push stays off.
        val incomplete = { app.shownViews().first { it.javaClass.simpleName == "SmallIncompletePromptView" } as android.view.ViewGroup }
        app.waitFor("Profile prompt notification").let { incomplete().getChildAt(0).performClick() }
        app.idle().waitUntil("the permission asked") { shadowOf(app.activity).lastRequestedPermission != null }
        val request = shadowOf(app.activity).lastRequestedPermission
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        app.waitUntil("the incomplete card") { app.shows("Profile prompt notification") }
        assertTrue(app.boundsOf("Profile prompt notification").let { it.height() > 0 && it.right <= app.boundsOf("Tell the makers what you build").left } && !app.shows("Role completed"))
        incomplete().getChildAt(0).performClick()
        app.idle().waitUntil("asked again") { shadowOf(app.activity).lastRequestedPermission !== request }
        assertTrue(app.store.get("members", 102).getAsJsonArray("notification_delivery")?.none { it.asJsonObject.get("id").asString == "push" && it.asJsonObject.get("value").asBoolean } ?: true)
    }
}

/** The person answers the system's dialog of the last permission request: Android hands the answer in as the dialog's result. */
private fun AppDriver.answerPermission(result: Int) {
    val asked = shadowOf(activity).lastRequestedPermission
    val dialog = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
    shadowOf(activity).receiveResult(dialog.intent, android.app.Activity.RESULT_OK, android.content.Intent()
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(asked.requestedPermissions.size) { result }))
}

/** The network's feed carries one profile-builder prompt set of the test's own at its top, [id] (the app keeps a set by its id), of [prompts], kept in the store. */
private fun StandInServer.promptSet(id: Long, vararg prompts: String) {
    store.add("prompt_sets", JsonParser.parseString("""{"id": $id, "space_id": 7, "position": 0, "prompts": [${prompts.joinToString()}]}""").asJsonObject)
}

/** [email]'s stored session (Ada's unless named), the network with gamification, ambassadors and the welcome checklist turned on (the test's own data). */
private fun signedIn(email: String = "ada@example.org", more: (StandInServer) -> Unit = {}, job: (AppDriver) -> Unit) {
    val app = AppDriver.start(signedInAs = email) { server ->
        val features = server.store.get("networks", 7).getAsJsonObject("enabled_features")
        listOf("gamification_points", "gamification_streaks", "ambassador", "welcome_checklist").forEach { features.addProperty(it, true) }
        server.store.get("networks", 7).add("ambassador_program", JsonParser.parseString(
            """{"title": "Riverside ambassadors", "levels": [{"id": 1, "name": "Bronze", "minimum_referral": 2, "reward": ""}, {"id": 2, "name": "Silver", "minimum_referral": 5, "reward": "A workshop apron"}]}"""))
        server.store.get("members", 103).add("referred_by_user", JsonParser.parseString("""{"id": 101}"""))
        more(server)
    }
    try { job(app) } finally { app.close() }
}

/** The contrast ratio of two colours (WCAG: relative luminances, each plus 0.05, the lighter over the darker). */
private fun contrast(a: Int, b: Int): Double {
    fun luminance(c: Int) = listOf(16 to 0.2126, 8 to 0.7152, 0 to 0.0722).sumOf { (shift, weight) ->
        ((c shr shift and 255) / 255.0).let { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) } * weight }
    return (maxOf(luminance(a), luminance(b)) + 0.05) / (minOf(luminance(a), luminance(b)) + 0.05)
}

/** The welcome checklist's steps of the network's space, ids 9001 on: each a title and its link. */
private fun StandInServer.checklist(vararg steps: Pair<String, String>) = store.all("welcome_checklist_items").apply {
    clear()
    steps.forEachIndexed { i, (title, link) -> add(JsonParser.parseString(
        """{"id": ${9001 + i}, "space_id": 7, "suggestion": {"id": "s$i", "title": "$title", "action_url": "syrino://$link"}}""").asJsonObject) }
}

/** The shown prompt card's checked circle (the complete card's button image with the check drawn), if any. */
private fun AppDriver.checkedCircle() = shownViews().filterIsInstance<android.widget.ImageView>().firstOrNull {
    (it.parent as View).id == R.id.small_builder_mini_circle_button && it.drawable != null && shadowOf(it.drawable).createdFromResId == R.drawable.mn_bullet_check_circle }

/** Whether the checklist row [text] is drawn done (struck through). */
private fun AppDriver.struck(text: String) =
    shownViews().any { it is TextView && it.text.toString() == text && it.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0 }

/** Scrolls the list that shows [text] to its end, as a member's swipe does. */
private fun AppDriver.scrollToEnd(text: String): AppDriver {
    var list: View = shownViews().first { it is TextView && it.text.toString() == text }
    while (list !is androidx.recyclerview.widget.RecyclerView) list = list.parent as View
    list.scrollToPosition(list.adapter!!.itemCount - 1)
    repeat(5) { idle() }
    return this
}

/** Opens the drawer as a person's swipe does, without the animation that Robolectric's clock doesn't run. */
private fun AppDriver.openDrawer() {
    shownViews().filterIsInstance<DrawerLayout>().first().openDrawer(GravityCompat.START, false)
    repeat(20) { idle() }
    // Its quick links (Invite Members) come after the network's tabs and spaces: a person scrolls down to them.
    fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    val drawer = shownViews().filterIsInstance<DrawerLayout>().first().let { d -> (0 until d.childCount).map(d::getChildAt).first { (it.layoutParams as DrawerLayout.LayoutParams).gravity == GravityCompat.START } }
    shownViews().filterIsInstance<ViewRootForTest>().filter { generateSequence((it as View).parent) { p -> p.parent }.any { p -> p === drawer } }
        .flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }.firstOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
        ?.config?.get(SemanticsActions.ScrollBy)?.action?.invoke(0f, 1000f)
    repeat(5) { idle() }
}

/** Taps what takes a tap in the Compose card around the text [text] (a gift's picture, beside its name). */
private fun AppDriver.tapCardOf(text: String): AppDriver {
    fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    val node = shownViews().filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
        .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    var card: SemanticsNode? = node
    while (card != null && card.all().none { it.config.getOrNull(SemanticsActions.OnClick) != null }) card = card.parent
    checkNotNull(card) { "nothing around \"$text\" takes a tap" }.all().first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        .config[SemanticsActions.OnClick].action!!.invoke()
    return idle()
}

/** The window bounds of the Compose text [text]. */
private fun AppDriver.nodeBounds(text: String): androidx.compose.ui.geometry.Rect {
    fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    return shownViews().filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
        .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }.boundsInWindow
}

/** Taps the row that shows [text] (its title is a link text, which takes taps of its own). */
private fun AppDriver.tapRow(text: String): AppDriver {
    var row: View = shownViews().first { it is TextView && it.text.toString() == text }
    while (!row.hasOnClickListeners() || row is TextView) row = row.parent as View
    row.performClick()
    return idle()
}

