package com.syrino.android.jobs

import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.contexts.AppDriver
import com.syrino.android.contexts.MBApplication
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The jobs of the part content (shared/jobs.md 11-18), each from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {
    @Test
    fun mainShellShowsTabsDrawerAndCollections() = signedIn { app ->
        app.waitFor("Dovetail jig plans")
        assertEquals(5, app.activity.findViewById<ViewGroup>(R.id.container).find<TabLayout>()!!.tabCount)
        openDrawer(app)
        app.waitFor("Workshops").waitFor("Electronics Bench").click("Woodshop")
        app.waitUntil("the space's feed") { app.server.requests.any { it.path == "networks/7/spaces/31/feed" } }
        app.waitFor("Dovetail jig plans")
    }

    @Test
    fun feedsShowTheNetworksAndASpacesPosts() = signedIn { app ->
        app.waitFor("Say hello and show what you build").waitFor("Dovetail jig plans")
        MBApplication.navigationBus.post(NavigateToFeed(31))
        app.waitUntil("the space's feed") { app.server.requests.any { it.path == "networks/7/spaces/31/feed" } }
        app.waitFor("Dovetail jig plans")
        assertFalse(app.shows("Say hello and show what you build"))
    }

    @Test
    fun pollVoteIsCounted() = signedIn { app ->
        app.waitFor("Temperature controlled").click("Temperature controlled")
        app.waitUntil("the vote") { app.store.all("answers").isNotEmpty() }
        assertEquals(601L, app.store.all("answers").single().get("choice_id").asLong)
    }

    @Test
    fun postDetailTakesAComment() = signedIn { app ->
        app.waitFor("Dovetail jig plans").click("Dovetail jig plans")
        app.waitFor("Lovely tight joints!")
        // An empty comment: the app shows no send button.
        assertFalse(app.shows(R.id.commit_icon_button))
        app.type("input_edit", "Glue or no glue?")
        app.view(R.id.commit_icon_button).performClick()
        app.waitUntil("the comment") { app.store.where("comments", "text", "Glue or no glue?").isNotEmpty() }
        app.waitUntil("the comment under the post") { app.screen().count { it == "Glue or no glue?" } == 1 && app.view(R.id.input_edit).let { (it as android.widget.EditText).text.isEmpty() } }
    }
}

private const val ADA = "ada@example.org"

private inline fun <reified T : View> View.find(which: (T) -> Boolean = { true }): T? {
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

private fun AppDriver.shows(id: Int) = shown(id) != null

private fun shown(id: Int): View? = roots().firstNotNullOfOrNull { root -> root.find<View> { it.id == id } }

/** The app's windows' root views, last opened first. */
@Suppress("UNCHECKED_CAST")
private fun roots(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>).reversed()
}

/** Opens the drawer as a person's swipe does, without the animation that Robolectric's clock doesn't run. */
private fun openDrawer(app: AppDriver) {
    app.activity.window.decorView.find<DrawerLayout>()!!.openDrawer(GravityCompat.START, false)
    repeat(20) { app.idle() }
}

/** The app started from [ADA]'s stored session: the main shell, where it starts (not where an earlier test left it). */
private fun signedIn(job: (AppDriver) -> Unit) {
    val app = AppDriver.start(signedInAs = ADA) { SharedPrefUtil.removeValue(SharedPrefsConfig.getStickyNavigationDestinationKey()) }
    try {
        job(app)
    } finally {
        app.close()
    }
}
