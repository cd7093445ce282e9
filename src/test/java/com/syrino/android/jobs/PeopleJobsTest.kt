package com.syrino.android.jobs

import android.view.View
import android.view.ViewGroup
import com.syrino.android.contexts.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The jobs of the part people (shared/jobs.md 19 to 26), each from the app's start, signed in as Ada. */
@RunWith(RobolectricTestRunner::class)
class PeopleJobsTest {
    @Test
    fun notificationsListFromTheStandInAndOpeningOneMarksItRead() {
        val app = signedInToPeople()
        try {
            app.tap("Bottom navigation notification tab").waitFor("Grace Hopper started following you")
            println("== notifications ==\n" + app.screen().joinToString("\n"))
            app.click("Grace Hopper started following you")
            app.waitUntil("the notification read") { app.server.requests.any { it.path == "networks/7/notifications/501/read" } }
            assertTrue(app.store.get("notifications", 501).get("is_read").asBoolean)
        } finally { app.close() }
    }

    @Test
    fun theProfileTabShowsTheSignedInMember() {
        val app = signedInToPeople()
        try {
            app.tap("Bottom navigation profile tab").waitFor("Ada Lovelace")
            println("== profile tab ==\n" + app.screen().joinToString("\n"))
        } finally { app.close() }
    }
}

/** Starts the app from a stored session of [email]'s member (AppDriver's signed-in start), with the test's own data. */
private fun signedInToPeople(email: String = "ada@example.org"): AppDriver = AppDriver.start(signedInAs = email) { server ->
    server.store.all("members").forEach { it.addProperty("has_network_membership", true); it.addProperty("is_member", true) }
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
