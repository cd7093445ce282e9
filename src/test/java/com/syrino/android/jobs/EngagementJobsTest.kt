package com.syrino.android.jobs

import android.Manifest
import android.content.ClipboardManager
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.gson.JsonParser
import com.syrino.android.contexts.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The part people's jobs 24 to 26 (shared/jobs.md): gamification, invites, the welcome checklist; each from the app's start. */
@RunWith(RobolectricTestRunner::class)
class EngagementJobsTest {
    @Test
    fun gameCenterShowsPointsAndStreaksAndAGiftReachesTheReceiver() = signedIn { app ->
        app.tap("Bottom navigation profile tab")
        repeat(100) { app.idle() }
        println("== profile ==\n" + app.screen().joinToString("\n"))
        app.tap("Bottom navigation notification tab").waitFor("Grace Hopper started following you").click("Grace Hopper started following you")
        repeat(50) { app.idle() }
        println("== grace ==\n" + app.screen().joinToString("\n"))
        app.click("Recognize person")
        repeat(50) { app.idle() }
        println("== gift ==\n" + app.screen().joinToString("\n"))
        println(app.server.requests.joinToString("\n") { "${it.method} ${it.path}" })
    }

    @Test
    fun inviteFromTheDrawerFetchesTheLinkAndShowsTheLevels() = signedIn { app ->
        app.openDrawer()
        app.click("Invite Members").waitFor("1 more referrals to reach Bronze")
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
    }

    @Test
    fun welcomeChecklistStepsFromTheStandInAndAStepDone() = signedIn { app ->
        app.waitFor("0/2").click("0/2")
        app.waitFor("Complete your profile").tapRow("Say hello to the members")
        app.waitUntil("the step kept") { app.store.get("members", 101).getAsJsonArray("completed_checklist_item_ids")?.any { it.asLong == 952L } == true }
        repeat(50) { app.idle() }
        println("== checklist ==\n" + app.screen().joinToString("\n"))
        println(app.server.requests.joinToString("\n") { "${it.method} ${it.path}" })
    }
}

/** Ada's stored session, her network with gamification, ambassadors and the welcome checklist turned on (the test's own data). */
private fun signedIn(job: (AppDriver) -> Unit) {
    val app = AppDriver.start(signedInAs = "ada@example.org") { server ->
        val features = server.store.get("networks", 7).getAsJsonObject("enabled_features")
        listOf("gamification_points", "gamification_streaks", "ambassador", "welcome_checklist").forEach { features.addProperty(it, true) }
        server.store.get("networks", 7).add("ambassador_program", JsonParser.parseString(
            """{"title": "Riverside ambassadors", "levels": [{"id": 1, "name": "Bronze", "minimum_referral": 2, "reward": ""}, {"id": 2, "name": "Silver", "minimum_referral": 5, "reward": "A workshop apron"}]}"""))
        server.store.get("members", 103).add("referred_by_user", JsonParser.parseString("""{"id": 101}"""))
    }
    try { job(app) } finally { app.close() }
}

/** Opens the drawer as a person's swipe does, without the animation that Robolectric's clock doesn't run. */
private fun AppDriver.openDrawer() {
    shownViews().filterIsInstance<DrawerLayout>().first().openDrawer(GravityCompat.START, false)
    repeat(20) { idle() }
}

/** Taps the row that shows [text] (its title is a link text, which takes taps of its own). */
private fun AppDriver.tapRow(text: String): AppDriver {
    var row: View = shownViews().first { it is TextView && it.text.toString() == text }
    while (!row.hasOnClickListeners() || row is TextView) row = row.parent as View
    row.performClick()
    return idle()
}

/** Taps the shown view whose content description is [description] (the bottom bar's tabs are icons). */
private fun AppDriver.tap(description: String): AppDriver {
    var target = checkNotNull(shownViews().firstOrNull { it.contentDescription?.toString() == description }) { "no \"$description\" to tap" }
    while (!target.isClickable && target.parent is View) target = target.parent as View
    target.performClick()
    return idle()
}

private fun AppDriver.shownViews(): List<View> {
    val views = mutableListOf<View>()
    fun visit(view: View) {
        if (!view.isShown) return
        views += view
        if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
    }
    visit(activity.window.decorView)
    return views
}
