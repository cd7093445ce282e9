package com.syrino.android.jobs

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.AppDriver
import com.syrino.android.contexts.services.MNFCMListenerService
import com.syrino.android.contexts.services.RegistrationIntentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import stubs.server.SettingsRoutes
import stubs.server.StandInServer
import java.time.Duration

/**
 * The jobs of the part settings and services (shared/jobs.md 35 to 40), each from the app's start with a signed-in
 * member, through the app's own screens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    @Test
    fun personalSettingsAreSentAndShowAgain() = signedIn({ server ->
        // Two notification types of the network in Katherine's record, as the app reads them.
        server.store.find("members", katherine)!!.add("notification_settings", com.google.gson.JsonParser.parseString("""[
            {"id": "poll_results", "label": "Poll results", "description": "When a poll you voted in closes", "value": false},
            {"id": "new_followers", "label": "New followers", "description": "When someone follows you", "value": false}]"""))
    }, member = "katherine@example.org") { app ->
        // Settings open in the full-screen dialog, whose opaque surface covers the whole window: the feed doesn't show through.
        val surface = app.openSettings().shownViews().first { it.id == com.syrino.android.R.id.rounded_popup }
        val window = app.activity.window.decorView
        assertEquals(android.graphics.Rect(0, 0, window.width, window.height), app.boundsOf(surface))
        assertEquals(android.graphics.PixelFormat.OPAQUE, surface.background?.opacity)
        // A settings row: its title, then its chevron at the row's end, side by side
        val row = app.shownViews().first { it.id == com.syrino.android.R.id.title && (it as TextView).text.toString() == "Notifications" }.let { t -> generateSequence(t) { it.parent as? View }.first { it.findViewById<View>(com.syrino.android.R.id.chevron) != null } }
        val (title, chevron) = listOf(com.syrino.android.R.id.title, com.syrino.android.R.id.chevron).map { app.boundsOf(row.findViewById<View>(it)) }
        assertTrue("$title $chevron", title.width() > 0 && chevron.width() > 0 && title.right <= chevron.left && chevron.top < title.bottom && title.top < chevron.bottom)
        // Appearance: the gif switch is saved.
        app.click("Space feed settings appearance").waitFor("Enable gifs").toggle("Enable gifs")
        app.kept("the gif setting") { member(app, katherine).getAsJsonObject("enabled_features")?.get("enable_gif_autoplay")?.asBoolean == true }
        // Notifications: nothing chosen yet, the app's own warning shows until a channel is on. Each change is sent alone.
        app.openSettings().click("Notifications").waitFor("Email notifications global")
        assertTrue(app.shows("No notifications selected"))
        app.toggle("Mobile alerts")
        app.kept("push delivery") { delivery(app, katherine, "push") == true }
        assertFalse(app.shows("No notifications selected"))
        app.toggle("Email notifications global")
        app.kept("email delivery") { delivery(app, katherine, "email") == true }
        app.click("Settings notifications digest emails daily")
        app.kept("the daily digest") { delivery(app, katherine, "email_digest") == true }
        // A notification type is sent as its id and value alone.
        app.toggle("Poll results")
        app.kept("the poll results type") { member(app, katherine).getAsJsonArray("notification_settings").any { it.asJsonObject.get("value").asBoolean } }
        // Opened again (from a push that links to it): the screens show what the stand-in kept.
        app.openPushLink("app://spaces/7/app-settings/notifications", text = "Your notification settings")
        app.waitFor("Email notifications global")
        assertTrue(app.switchOf("Mobile alerts").isChecked)
        assertTrue(app.switchOf("Email notifications global").isChecked)
        assertTrue(app.radioChecked("Settings notifications digest emails daily"))
        assertTrue(app.switchOf("Poll results").isChecked)
        app.openSettings().click("Space feed settings appearance").waitFor("Enable gifs")
        assertTrue(app.switchOf("Enable gifs").isChecked)

        // The account's email: a new one is kept and shows when the screen is opened again.
        app.openSettings().click("Settings systemsection account").waitFor("katherine@example.org")
        app.type("katherine@example.org", "k.johnson@example.org").click("Save").scrollToClick("Save")
        app.kept("the new email") { member(app, katherine).get("email").asString == "k.johnson@example.org" }
        app.openSettings().click("Settings systemsection account").waitFor("k.johnson@example.org")
    }

    @Test
    fun aRefusedEmailIsNotSentWithTheNextChange() = signedIn(member = "grace@example.org") { app ->
        // An empty address is refused with the server's reason, and the kept one stays.
        app.openSettings().click("Settings systemsection account").waitFor("grace@example.org")
        app.type("grace@example.org", "").click("Save").scrollToClick("Save").waitFor("Email is invalid").click("Okay")
        assertEquals("grace@example.org", member(app, grace).get("email").asString)
        // The next change goes alone, and is kept.
        app.openSettings().click("Notifications").waitFor("Mobile alerts").toggle("Mobile alerts")
        // The stand-in records a request once it is answered: the push change's own request is waited for too.
        app.waitUntil("push delivery kept") { delivery(app, grace, "push") == true && app.server.request("PUT networks/7/current_user").body.contains("push") }
        assertFalse(app.server.request("PUT networks/7/current_user").body.contains("email\""))
    }

    @Test
    fun privateChatSettingIsSent() = signedIn({ server ->
        server.store.find("networks", 7)!!.getAsJsonObject("enabled_features").apply {
            addProperty("private_chat", true); addProperty("individual_private_chat_control", true)
        }
    }) { app ->
        app.openSettings().click("Private chat").waitFor("Settings chat show toggle").toggle("Settings chat show toggle")
        app.waitUntil("the private chat setting") {
            app.server.requests.any { it.method == "PUT" && it.path.endsWith("current_user") && it.body.contains("\"private_chat\":true") }
        }
        // The app keeps the server's answer: opened again, the screen shows the switch on.
        app.waitUntil("the answer kept") { !com.syrino.android.data.models.User.current().isDirty }
        app.openSettings().click("Private chat").waitFor("Settings chat show toggle")
        assertTrue(app.switchOf("Settings chat show toggle").isChecked)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun purchasesShowTheGivenPlansBySectionOneOfThemPastDueAndViewAllListsAWholeSection() = signedIn({ server ->
        server.store.find("networks", 7)!!.addProperty("has_bundles", true)
        // Plans of the test's own, each given by the test's call: three more subscriptions, one bought once, one bought
        // on another platform, one whose subscription ended; the free plan she joined, and one she waits for.
        fun bundle(id: Long, name: String, plan: String) = server.store.add("bundles", com.google.gson.JsonParser.parseString(
            """{"id": $id, "name": "$name", "bundle_type": "internal_multiple", "plans": [{"id": ${id * 10}, "bundle_id": $id, "currency": "USD", $plan}]}""").asJsonObject)
        bundle(9301, "Lathe lessons with the turners' guild", "\"amount\": 4500, \"interval\": \"one_time\"")
        bundle(9302, "Print Club", "\"amount\": 800, \"interval\": \"monthly\", \"payment_platform\": \"apple\"")
        bundle(9303, "Old Forge Pass", "\"amount\": 1200, \"interval\": \"monthly\"")
        bundle(9304, "Glassblowing Studio", "\"amount\": 2500, \"interval\": \"monthly\"")
        bundle(9305, "Bookbinding Circle", "\"amount\": 700, \"interval\": \"monthly\"")
        bundle(9306, "Welding Bay", "\"amount\": 1900, \"interval\": \"yearly\"")
        for (id in listOf(301L, 303L, 9301L, 9302L, 9303L, 9305L, 9306L)) server.store.grantPlan(ada, id)
        SettingsRoutes.subscription(server.store, ada, 301).addProperty("status", "past_due")
        SettingsRoutes.subscription(server.store, ada, 9303).addProperty("status", "canceled")
        server.store.find("members", ada)!!.apply { add("joined_bundle_ids", com.google.gson.JsonParser.parseString("[302]")); add("pending_bundle_ids", com.google.gson.JsonParser.parseString("[9304]")) }
    }) { app ->
        app.openSettings().click("Settings systemsection account").waitFor("Manage subscriptions").click("Manage subscriptions")
        // Each section's header, then its plans, one section under another.
        val order = listOf("Upcoming Charges", "Subscriptions", "Riverside Makers Membership", "Purchases", "Lathe lessons with the turners' guild", "Free",
            "Open Bench Evenings", "Other", "Print Club", "Pending", "Glassblowing Studio", "Past Subscriptions", "Old Forge Pass")
        app.waitFor("Old Forge Pass")
        assertEquals(order, order.sortedBy { app.boundsOf(it).top })
        // The plan she waits for opens its page as the others do, and Back returns to the purchases. The stand-in makes up
        // no subscription for it: the page shows the app's rows for a bundle with neither a subscription nor a purchase (a
        // free plan's), each under the last inside the window, and no active subscription, next payment or cancellation.
        app.click("Glassblowing Studio").waitFor("Subscription status paid")
        val page = listOf("Access status", "Payment method", "Subscription status paid").map { app.boundsOf(it) }
        val window = app.shownViews().first { it is TextView && it.text.toString() == "Payment method" }.rootView
        assertTrue("$page", page.zipWithNext().all { (a, b) -> a.bottom <= b.top } && page.all { it.height() > 0 && it.left >= 0 && it.right <= window.width && it.bottom <= window.height })
        assertFalse(listOf("Subscription status active", "Current subscription", "Next payment date", "Cancel subscriptions").any { app.shows(it) })
        assertTrue(app.store.all("subscriptions").none { it.get("bundle_id").asLong == 9304L })
        app.activity.onBackPressed()
        app.waitFor("Old Forge Pass")
        // The subscriptions section shows its first three; View All lists all four, each row under the last.
        assertFalse(app.shows("Welding Bay"))
        app.clickLast("View All").waitFor("Welding Bay")
        val rows = listOf("Riverside Makers Membership", "Riverside Makers Access", "Bookbinding Circle", "Welding Bay").map { app.boundsOf(it) }
        assertTrue("$rows", rows.zipWithNext().all { (a, b) -> a.bottom <= b.top } && rows.all { it.height() > 0 })
        assertTrue(app.server.requests.any { it.path == "networks/7/current_user/payments/subscriptions" && it.query == "page=1" })
        // The past-due plan opens with its warning.
        app.click("Riverside Makers Membership").waitFor("Past due plan: Riverside Makers Membership")
    }

    @Test
    fun aGivenPlanShowsAsBoughtAndItsChangeAndCancelReachTheServer() = signedIn({ server ->
        server.store.grantPlan(ada, 301)
        // Her billing details as the payment provider keeps them, a record of the test's own.
        server.store.add("customers", com.google.gson.JsonParser.parseString("""{"member_id": 101, "card": {"name": "A. A. Lovelace", "last4": "4417", "exp_month": 3, "exp_year": 2031},
            "billing_address": {"address_zip": "BS1 4DJ", "address_country": {"code": "GB", "name": "United Kingdom"}}}""").asJsonObject)
    }) { app ->
        app.openSettings().click("Title purchases").waitFor("Riverside Makers Membership").click("Riverside Makers Membership")
        // The plan's products (the spaces it opens) and her payment method, each on its own screen.
        app.waitFor("Plan product count details 1").click("Plan product count details 1").waitFor("Pro Studio")
        // The product's row is labelled with its kind as the app names a space's kind (not the type's internal name).
        val (kind, product) = app.boundsOf(app.activity.getString(com.syrino.android.R.string.custom_silo_name_flex_default)) to app.boundsOf("Pro Studio")
        assertTrue("$kind $product", kind.bottom <= product.top && !app.shows("SolmeBex"))
        app.activity.onBackPressed()
        app.waitFor("Settings payment details action manage methods").click("Settings payment details action manage methods").waitFor("4417")
        assertTrue(app.shows("BS1 4DJ") && app.shows("A. A. Lovelace"))
        // Each row's label at the header's left edge, its value apart from it and ending at the same margin from the
        // window's right edge, on one line with it.
        val header = app.boundsOf("Settings payment method")
        val width = app.activity.window.decorView.width
        for ((label, value) in listOf("Settings cardholder name" to "A. A. Lovelace", "Account zip" to "BS1 4DJ").map { (l, v) -> app.boundsOf(l) to app.boundsOf(v) })
            assertTrue("$header $label $value", label.left == header.left && label.width() > 0 && label.right < value.left &&
                value.right == width - header.left && value.top < label.bottom && label.top < value.bottom)
        app.activity.onBackPressed()
        app.waitFor("Plan interval").scrollToClick("Change to Plan interval yearly").waitFor("Plan toggle screen content footer").scrollToClick("Plan toggle screen")
        app.waitUntil("the plan change") { SettingsRoutes.subscription(app.store, ada, 301).get("pending_plan_id")?.asLong == 3012L }
        app.waitFor("Plan interval").scrollToClick("Cancel subscriptions").waitFor("Cancel subscription fragment body")
        app.scrollToClick("No thanks cancel my subscription").waitFor("Cancel subscriptions").click("Cancel subscriptions")
        app.waitUntil("the cancellation") { SettingsRoutes.subscription(app.store, ada, 301).get("cancel_at_period_end").asBoolean }
    }

    @Test
    fun aPrivateResponsesLinkHighlightsItsFieldForFourSecondsAfterTheScroll() = signedIn { app ->
        // A push links to her private responses, scrolled to the seed's field: the field is highlighted once the list
        // has scrolled to it, and the highlight is dropped four seconds later.
        app.openPushLink("app://spaces/7/app-settings/private-responses?scroll_to_field_id=801", text = "Answer a question").waitFor("Favourite tool")
        val model = app.shownFragment<com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment>().viewModel
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); app.idle()
        assertEquals(com.syrino.android.features.customfields.models.CustomFieldScrollTargetState.HIGHLIGHTED(801), model.customFieldScrollTargetState)
        // The wait is kotlinx's delay, timed by the clock of the machine rather than the main looper's.
        val highlighted = System.currentTimeMillis()
        app.waitUntil("the highlight dropped", seconds = 10) { model.customFieldScrollTargetState == null }
        assertTrue(System.currentTimeMillis() - highlighted >= 2000)
    }

    @Test
    fun theCancelScreensConfirmBoxEnablesItsCancelButton() = signedIn({ server ->
        server.store.grantPlan(ada, 303)
        // She also pays through Apple, as her member record says: the cancel screen asks her to confirm first.
        server.store.get("members", 101).addProperty("has_active_apple_subscription", true)
    }) { app ->
        app.openSettings().click("Title purchases").waitFor("Riverside Makers Access").click("Riverside Makers Access")
        app.waitFor("Plan interval").scrollToClick("Cancel subscriptions").waitFor("Remove admin bundle alert cancel message")
        val button = { app.shownViews().filterIsInstance<com.syrino.android.ui.views.ButtonView>().single { it.text.get(it.context).toString() == "Cancel subscription fragment" } }
        val tap = { var v: View? = button(); while (v != null && !v.isClickable) v = v.parent as? View; v!!.performClick(); app.idle() }
        // Shown disabled: a tap opens nothing.
        tap()
        assertFalse(button().isEnabled || app.shows("Cancel subscriptions"))
        // Ticking the box enables it, unticking disables it again.
        app.click("Remove admin bundle alert cancel message")
        assertTrue("the box is ticked but its cancel button stays disabled", button().isEnabled)
        app.click("Remove admin bundle alert cancel message")
        assertFalse(button().isEnabled)
        app.click("Remove admin bundle alert cancel message")
        tap()
        app.waitFor("Cancel subscriptions").click("Cancel subscriptions")
        app.waitUntil("the cancellation") { SettingsRoutes.subscription(app.store, ada, 303).get("cancel_at_period_end").asBoolean }
    }

    @Test
    fun nothingIsBoughtWithoutAPlanGiven() = signedIn({ server -> server.store.find("networks", 7)!!.addProperty("has_bundles", true) }) { app ->
        app.openSettings().click("Settings systemsection account").waitFor("Manage subscriptions").click("Manage subscriptions")
        // The summary's answer has replaced the screen's spinner (with no plan it adds no section).
        app.waitUntil("the purchases") { app.server.requests.any { it.path.endsWith("current_user/payments/summary") } &&
            app.shows("Settings purchases") && app.shownViews().none { it is com.syrino.android.ui.views.SpinnerView && it.rootView !== app.activity.window.decorView } }
        assertFalse(app.shows("Riverside Makers Membership"))
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun helpOpensTheCustomSupportLink() = signedIn({ server ->
        server.store.find("networks", 7)!!.apply {
            addProperty("custom_support_title", "Ask the makers")
            addProperty("custom_support_link", "https://help.riverside.example/ask")
            (getAsJsonObject("enabled_features") ?: com.google.gson.JsonObject().also { add("enabled_features", it) }).addProperty("member_custom_support", true)
        }
    }) { app ->
        app.openSettings().click("Settings submenu title feedback and info").waitFor("Ask the makers")
        // The change log and the app's version share one row, side by side, each laid out with a size.
        val (changeLog, version) = app.boundsOf("Change log") to app.boundsOf(com.syrino.android.app.managers.AppUtil.getFullVersionInfo())
        assertTrue("$changeLog $version", changeLog.width() > 0 && version.width() > 0 && changeLog.right <= version.left)
        // each on one line, drawn as a member sees it (the version, in a fifth of the row, broke into four)
        val texts = app.shownViews().filterIsInstance<android.widget.TextView>().filter { it.text.toString() in setOf("Change log", com.syrino.android.app.managers.AppUtil.getFullVersionInfo()) }
        assertTrue(texts.map { "${it.text} ${it.lineCount}" }.toString(), texts.size == 2 && texts.all { it.lineCount == 1 })
        app.click("Ask the makers")
        val opened = shadowOf(app.activity).nextStartedActivity
        assertEquals("https://help.riverside.example/ask", opened.dataString)
    }

    @Test
    fun helpOpensIntercomStartedWithTheAppsSettings() = signedIn({ server -> server.store.find("networks", 7)!!.addProperty("support_enabled", true); forgetIntercom() }) { app ->
        app.openSettings().click("Settings submenu title feedback and info").waitFor("Settings support").click("Settings support")
        // Intercom runs with the workspace of the server's configuration, and its messenger opens once the login answers.
        assertEquals("standin-workspace", io.intercom.android.sdk.Injector.get().appIdentity.appId())
        handIntercomLogin()
        app.idle()
        val started = listOf(shadowOf(RuntimeEnvironment.getApplication()), shadowOf(app.activity))
            .flatMap { shadow -> generateSequence { shadow.nextStartedActivity }.toList() }
        assertTrue(started.any { it.component?.className == "io.intercom.android.sdk.m5.IntercomRootActivity" })
    }

    @Test
    fun aShakenBugReportIsFiledWithItsAttachments() = signedIn({ server ->
        server.store.obj("configuration").addProperty("enable_bug_reporter", true)
        Config.set(Config.KEY_TRACKER_URL, server.url)
        shadowOf(sensorManager()).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
    }) { app ->
        shake(app)
        app.waitFor("Report a bug")
        shake(app)
        assertEquals(1, app.screen().count { it == "Report a bug" })
        app.type("Summary", "Chat badge stays after reading")
        app.type("What went wrong? What did you expect?", "The unread badge of the chat tab stays at 1 once the message is read")
        // The tracker's key changed since the app fetched its configuration: the tracker refuses the app's account.
        val key = app.store.obj("configuration").get("jira_auth_key")
        app.store.obj("configuration").addProperty("jira_auth_key", "an-older-key")
        app.click("Send report").waitFor("Client must be authenticated to access this resource.").click("Okay")
        assertTrue(app.store.all("tracker_issues").isEmpty())
        app.store.obj("configuration").add("jira_auth_key", key)
        app.click("Send report").waitUntil("the report filed") { !app.shows("Report a bug") }
        val issue = app.store.all("tracker_issues").single()
        assertEquals("Chat badge stays after reading", issue.get("summary").asString)
        assertEquals(listOf("DB_Logs.txt", "logs.txt"),
            app.store.where("tracker_attachments", "issue", issue.get("key").asString).map { it.get("filename").asString }.sorted())
        // The app's log lines, kept in its database by its log tree, go with the report.
        val dbLogs = app.store.where("tracker_attachments", "issue", issue.get("key").asString).single { it.get("filename").asString == "DB_Logs.txt" }
        assertTrue(dbLogs.get("content").asString, dbLogs.get("content").asString.contains("Application created"))
    }

    @Test
    fun pushTokenIsRegisteredAndAPushOpensItsTarget() = signedIn { app ->
        // The member allows the app's notifications.
        shadowOf(app.activity.application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        handNewToken(app, "fcm-token-ada-1")
        app.waitUntil("the device token") { app.store.all("device_tokens").any { it.get("device_token").asString == "fcm-token-ada-1" } }

        // A push without a title: the app gives it its own.
        val notification = app.push("app://spaces/7/app-settings/notifications", title = "", text = "Choose how you hear from Riverside Makers")
        assertEquals("Sample Hub", shadowOf(notification).contentTitle.toString())
        app.tapNotification(notification)
        app.waitFor("Email notifications global")
    }

    @Test
    fun analyticsEventsAndLogsReachTheServer() = signedIn({ server -> server.store.find("networks", 7)!!.addProperty("has_bundles", true) }) { app ->
        // A push that links to a member who is not there: the link fails, and the app logs why to the server.
        app.openPushLink("app://spaces/7/members/999/chat", text = "A message from a former member")
        app.waitUntil("the server log") { app.store.all("server_logs").any { it.get("message").asString.contains("No such member: 999") } }
        // The next link opens its screen.
        app.openSettings().click("Settings systemsection account").waitFor("Manage subscriptions").click("Manage subscriptions")
        app.waitUntil("the purchases screen's view event") { app.store.all("analytics_events").isNotEmpty() }
    }

    @Test
    fun scrollingTheFeedsAdsSendsTheirImpressions() {
        // The configuration turns impressions on; the network's feed carries a prompt set of two ads at its top, kept in the store.
        val ads: (StandInServer) -> Unit = { server ->
            server.store.obj("configuration").add("impression_data", com.google.gson.JsonParser.parseString(
                """{"visible_percentage": 50, "hidden_percentage": 0, "transition_time": 500, "record_interval": 1000}"""))
            server.store.add("prompt_sets", com.google.gson.JsonParser.parseString("""{"id": 900, "space_id": 7, "position": 0, "prompts": [
                {"id": "p-1", "type": "advertisement", "advertisement_id": "ad-1", "label": "Bench lights, 20% off"},
                {"id": "p-2", "type": "advertisement", "advertisement_id": "ad-2", "label": "Clamp rack sale"}]}""").asJsonObject)
        }
        var dismissed = listOf<com.google.gson.JsonObject>()
        signedIn(ads) { app ->
            app.waitFor("Bench lights, 20% off")
            // The first ad's card is laid out with its height inside the window, its label and close button inside it.
            val (card, label, close) = app.adList().getChildAt(0).let { listOf(it, app.shownViews().first { v -> v is TextView && v.text.toString() == "Bench lights, 20% off" },
                (it as ViewGroup).getChildAt(1)).map(app::boundsOf) }
            assertTrue("$label and $close in $card", card.height() > 0 && card.bottom <= app.activity.window.decorView.height && card.contains(label) && label.height() > 0 && card.contains(close))
            // The first ad stays on screen past the transition time, then the member scrolls the ads sideways.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            app.adList().scrollBy(60, 0)
            app.waitUntil("the ad impressions") {
                app.store.all("analytics_events").any { it.get("object_type")?.asString == "advertisement" && it.get("action").asString == "view" }
            }
            val sent = app.store.all("analytics_events").first { it.get("object_type")?.asString == "advertisement" }
            assertEquals("viewed advertisements", sent.get("name").asString)
            // The first ad counts; the second, never wholly in view, does not.
            assertEquals(listOf("ad-1"), sent.get("object_id").asString.split(","))
            // The member dismisses the first ad for now: it leaves the card, and the stand-in keeps the dismissal.
            app.adList().scrollToPosition(0); app.idle()
            app.adList().findViewHolderForAdapterPosition(0)!!.itemView.let { (it as ViewGroup).getChildAt(1).performClick() }
            app.idle().click("Dismiss prompt for now")
            app.waitUntil("the ad dismissed") { !app.shows("Bench lights, 20% off") && !app.loadingDialogShown() }
            assertTrue(app.shows("Clamp rack sale") && app.server.requests.any { it.method == "POST" && it.path == "networks/7/prompts/p-1/blacklist" && it.query == "is_permanent=false" })
            dismissed = app.store.all("prompt_dismissals").map { it.deepCopy() }
        }
        // On the next start, the stand-in holding what it kept, the dismissed ad is gone from her feed and the other still shows.
        signedIn({ server -> ads(server); dismissed.forEach { server.store.add("prompt_dismissals", it) } }) { app ->
            app.waitFor("Clamp rack sale")
            assertTrue(!app.shows("Bench lights, 20% off"))
        }
    }

    @Test
    fun settingsSwitchesStandAtTheEndOfTheirRows() = signedIn({ server ->
        server.store.find("members", grace)!!.add("notification_settings", com.google.gson.JsonParser.parseString("""[
            {"id": "thread_replies", "label": "Replies in threads you started or follow", "description": "Each reply, as it comes", "value": true}]"""))
    }, member = "grace@example.org") { app ->
        // A switch row (Appearance, a notification type) and a switch card (a delivery channel): the title, wrapped where
        // it is long, with its switch beside it at the row's end, inside the window.
        fun besideItsSwitch(title: String) {
            val (text, switch) = app.boundsOf(title) to app.boundsOf(app.switchOf(title))
            val width = app.activity.window.decorView.width
            assertTrue("$text beside $switch", text.width() > 0 && text.right <= switch.left && switch.top < text.bottom && text.top < switch.bottom &&
                switch.left >= width / 2 && switch.right <= width)
        }
        app.openSettings().click("Space feed settings appearance").waitFor("Enable gifs")
        besideItsSwitch("Enable gifs")
        app.openSettings().click("Notifications").waitFor("Replies in threads you started or follow")
        besideItsSwitch("Mobile alerts")
        besideItsSwitch("Replies in threads you started or follow")
    }

    @Test
    fun doneOnTheEmailFieldSavesItAsItsSaveButtonBesideItDoes() = signedIn(member = "grace@example.org") { app ->
        // The save button stands at the field's end, and the keyboard's Done taps it (the first commit's handler 3),
        // which opens the address's own screen, where it is saved.
        app.openSettings().click("Settings systemsection account").waitFor("grace@example.org")
        app.type("grace@example.org", "grace.hopper@example.org")
        val field = app.shownViews().first { it is android.widget.EditText && it.text.toString() == "grace.hopper@example.org" } as TextView
        val (input, save) = app.boundsOf(field) to app.boundsOf("Save")
        assertTrue("$input beside $save", input.right <= save.left && save.top < input.bottom && input.top < save.bottom)
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        app.idle().scrollToClick("Save")
        app.kept("the new email") { member(app, grace).get("email").asString == "grace.hopper@example.org" }
    }
}

// --- helpers of these tests ---

private val ada = 101L
private val grace = 102L
private val katherine = 103L

private fun signedIn(beforeStart: (StandInServer) -> Unit = {}, member: String = "ada@example.org", job: (AppDriver) -> Unit) {
    val app = AppDriver.start(signedInAs = member, beforeStart = beforeStart)
    try { job(app) } finally { app.close() }
}

/** Settings, as the app opens them from a push that links to them (the member allows notifications). */
private fun AppDriver.openSettings(): AppDriver = openPushLink("app://spaces/7/app-settings", text = "Review your settings").waitFor("Profile info")

/** The shown fragment of type [T] (of the activity or nested in another), the last one where several are. */
private inline fun <reified T : androidx.fragment.app.Fragment> AppDriver.shownFragment(): T =
    generateSequence(activity.supportFragmentManager.fragments) { level -> level.flatMap { it.childFragmentManager.fragments }.ifEmpty { null } }.flatten()
        .filterIsInstance<T>().last { it.isVisible }

private fun member(app: AppDriver, id: Long) = app.store.find("members", id)!!

private fun delivery(app: AppDriver, memberId: Long, id: String): Boolean? =
    member(app, memberId).getAsJsonArray("notification_delivery")
        ?.map { it.asJsonObject }?.firstOrNull { it.get("id").asString == id }?.get("value")?.asBoolean

/** The switch on the card or row whose title is [title], in whichever window shows it. */
@Suppress("UNCHECKED_CAST")
private fun AppDriver.switchOf(title: String): CompoundButton {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val windows = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
    for (root in windows.reversed()) {
        var view: View? = root.findViewWithText(title)
        while (view != null) {
            (view as? ViewGroup)?.firstSwitch()?.let { return it }
            view = view.parent as? View
        }
    }
    error("no switch by \"$title\"")
}

/** The feed's horizontal list of ad cards. */
private fun AppDriver.adList(): androidx.recyclerview.widget.RecyclerView {
    fun find(view: View): androidx.recyclerview.widget.RecyclerView? = when {
        view is androidx.recyclerview.widget.RecyclerView && view.adapter is com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    return find(activity.window.decorView) ?: error("no ad list shown")
}

private fun AppDriver.toggle(title: String): AppDriver { switchOf(title).performClick(); return idle() }

/** Waits until the stand-in keeps a change ([done]) and the app has taken in its answer (no change left unsaved). */
private fun AppDriver.kept(what: String, done: () -> Boolean): AppDriver =
    waitUntil("$what kept") { done() && !com.syrino.android.data.models.User.current().isDirty }

/** Whether the radio row whose title is [title] shows its selected icon. */
private fun AppDriver.radioChecked(title: String): Boolean {
    val row = shownViews().first { it is TextView && it.text.toString() == title }.parent.parent as ViewGroup
    return shadowOf((row.getChildAt(0) as android.widget.ImageView).drawable).createdFromResId == com.syrino.android.R.drawable.ic_radiobtn_selected
}

private fun View.findViewWithText(text: String): View? {
    if (this is TextView && this.text.toString() == text && isShown) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findViewWithText(text)?.let { return it }
    return null
}

private fun ViewGroup.firstSwitch(): CompoundButton? {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child is CompoundButton) return child
        if (child is ViewGroup) child.firstSwitch()?.let { return it }
    }
    return null
}

/** Clicks [text], scrolling the shown lists down until it shows (settings screens hold buttons below the fold). */
private fun AppDriver.scrollToClick(text: String): AppDriver {
    val global = Class.forName("android.view.WindowManagerGlobal")
    @Suppress("UNCHECKED_CAST")
    val windows = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
    fun lists(view: View): List<androidx.recyclerview.widget.RecyclerView> = when {
        !view.isShown -> emptyList()
        view is androidx.recyclerview.widget.RecyclerView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }
    fun shown(view: View): List<TextView> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view).filter { it.text.toString() == text }
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }
    repeat(20) {
        // The last one shown: a button below a screen title of the same text.
        var target: View? = windows.reversed().firstNotNullOfOrNull { shown(it).lastOrNull() }
        while (target != null && !target.isClickable) target = target.parent as? View
        if (target != null) { target.performClick(); return idle() }
        windows.flatMap(::lists).forEach { it.scrollBy(0, it.height / 2) }
        idle()
    }
    return click(text)
}

/**
 * Intercom's answer to the member's login, handed in where the SDK's pending request calls the app's callback back
 * (no Intercom server is reached here): the request's Retrofit callback, found in the SDK's OkHttp dispatcher.
 */
private fun handIntercomLogin() {
    fun Any.field(name: String): Any? = generateSequence<Class<*>>(javaClass) { it.superclass }
        .firstNotNullOf { type -> type.declaredFields.firstOrNull { it.name == name } }.apply { isAccessible = true }.get(this)
    val injector = io.intercom.android.sdk.Injector.get()
    val apiProvider = injector.field("apiProvider")!!
    val api = apiProvider.javaClass.methods.first { it.name == "get" && it.parameterCount == 0 }.apply { isAccessible = true }.invoke(apiProvider)!!
    for (clientName in listOf("apiHttpClient", "httpClient")) {
        val dispatcher = (api.field(clientName) as okhttp3.OkHttpClient).dispatcher
        for (queue in listOf("readyAsyncCalls", "runningAsyncCalls")) for (call in (dispatcher.field(queue) as Collection<*>).toList()) {
            var callback: Any? = call!!.field("responseCallback")
            while (callback != null && callback.javaClass.name != "io.intercom.android.sdk.api.Api\$1") callback = callback.field("val\$callback")
            if (callback != null) {
                (callback.field("val\$intercomStatusCallback") as io.intercom.android.sdk.IntercomStatusCallback).onSuccess()
                return
            }
        }
    }
    error("no pending Intercom login")
}

/**
 * Intercom's singletons keep the application of the test that first started it in this JVM (Robolectric makes one
 * a test): forgotten, Intercom starts with this test's application, as it does once on a device.
 */
private fun forgetIntercom() {
    fun reset(type: Class<*>, name: String, value: Any?) = type.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
    reset(io.intercom.android.sdk.Intercom::class.java, "instance", null)
    reset(io.intercom.android.sdk.Injector::class.java, "instance", null)
    reset(com.syrino.android.contexts.MBApplication::class.java, "intercomInitialized", false)
    val client = com.syrino.android.app.utils.IntercomUtil.client
    if (client.isInitialized()) {
        fun set(name: String, value: Any?) = client.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(client, value)
        set("initializer", { app.lambdas3.ProviderLambda(23).invoke() })
        set("_value", Class.forName("kotlin.UNINITIALIZED_VALUE").getDeclaredField("INSTANCE").get(null))
    }
}

private fun sensorManager() = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager

/** One strong movement, as the accelerometer reports it. */
private fun shake(app: AppDriver) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    val accelerometer = sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(40f, 0f, 0f)).build())
    app.idle()
}

/**
 * As Firebase does on a new token: it keeps the token in its store (which FirebaseMessaging.getToken then
 * answers from) and calls the service's onNewToken; a service the app starts runs as the host runs it.
 */
private fun handNewToken(app: AppDriver, token: String) {
    val messaging = FirebaseMessaging.getInstance()
    val storeMethod = FirebaseMessaging::class.java.getDeclaredMethod("getStore", Context::class.java).apply { isAccessible = true }
    val store = storeMethod.invoke(null, RuntimeEnvironment.getApplication())
    val subtype = FirebaseMessaging::class.java.getDeclaredMethod("getSubtype").apply { isAccessible = true }.invoke(messaging)
    val metadata = FirebaseMessaging::class.java.getDeclaredField("metadata").apply { isAccessible = true }.get(messaging)
    val version = metadata.javaClass.getDeclaredMethod("getAppVersionCode").apply { isAccessible = true }.invoke(metadata)
    val sender = Class.forName("com.google.firebase.messaging.Metadata")
        .getDeclaredMethod("getDefaultSenderId", com.google.firebase.FirebaseApp::class.java).apply { isAccessible = true }
        .invoke(null, com.google.firebase.FirebaseApp.getInstance())
    store.javaClass.getDeclaredMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java)
        .apply { isAccessible = true }.invoke(store, subtype, sender, token, version)
    Robolectric.buildService(MNFCMListenerService::class.java).create().get().onNewToken(token)
    val started = shadowOf(app.activity.application).nextStartedService
    if (started != null) Robolectric.buildIntentService(RegistrationIntentService::class.java, started).create().handleIntent()
    app.idle()
}
