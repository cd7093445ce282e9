package com.syrino.android.jobs

import com.google.gson.Gson
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.contexts.AppDriver
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.ShortcutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The jobs of the part content (shared/jobs.md 11-18), each from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {
    @Test
    fun mainShellShowsTabsDrawerAndCollections() = signedIn(ADA) { app ->
        app.waitFor("Dovetail jig plans")
        assertEquals(5, app.activity.findViewById<ViewGroup>(R.id.container).find<TabLayout>()!!.tabCount)
        openDrawer(app)
        app.waitFor("Workshops").waitFor("Electronics Bench").click("Woodshop")
        app.waitUntil("the space's feed") { app.server.requests.any { it.path == "networks/7/spaces/31/feed" } }
        app.waitFor("Dovetail jig plans")
    }

    @Test
    fun feedsShowTheNetworksAndASpacesPosts() = signedIn(ADA) { app ->
        app.waitFor("Say hello and show what you build").waitFor("Dovetail jig plans")
        MBApplication.navigationBus.post(NavigateToFeed(31))
        app.waitUntil("the space's feed") { app.server.requests.any { it.path == "networks/7/spaces/31/feed" } }
        app.waitFor("Dovetail jig plans")
        assertFalse(app.shows("Say hello and show what you build"))
    }

    @Test
    fun pollVoteIsCounted() = signedIn(ADA) { app ->
        app.waitFor("Temperature controlled").click("Temperature controlled")
        app.waitUntil("the vote") { app.store.all("answers").isNotEmpty() }
        assertEquals(601L, app.store.all("answers").single().get("choice_id").asLong)
    }
}

private const val ADA = "ada@example.org"

private inline fun <reified T : View> View.find(): T? {
    val stack = ArrayDeque<View>().apply { add(this@find) }
    while (stack.isNotEmpty()) {
        val next = stack.removeFirst()
        if (next is T && next.isShown) return next
        if (next is ViewGroup) for (i in 0 until next.childCount) stack.add(next.getChildAt(i))
    }
    return null
}

/** Opens the drawer as a person's swipe does, without the animation that Robolectric's clock doesn't run. */
private fun openDrawer(app: AppDriver) {
    app.activity.window.decorView.find<DrawerLayout>()!!.openDrawer(GravityCompat.START, false)
    repeat(20) { app.idle() }
}

/**
 * The app started and signed in as [email]: the session that the boot restores (the member's token, the network and
 * the member from the stand-in's records), then the main shell launched as the boot launches it.
 */
fun signedIn(email: String, job: (AppDriver) -> Unit) {
    // A token that an earlier test's stand-in issued would be refused by this one's.
    // A token that an earlier test's stand-in issued would be refused by this one's; the shell opens where it starts.
    val app = AppDriver.start { server ->
        AppSession.storeUserToken(server.store.all("networks").first().get("id").asLong, "")
        SharedPrefUtil.removeValue(SharedPrefsConfig.getStickyNavigationDestinationKey())
    }
    try {
        val store = app.store
        val member = store.all("members").first { it.get("email").asString == email }
        val networkId = store.all("networks").first().get("id").asLong
        val token = store.issueMemberToken(member.get("id").asLong)
        fun answer(path: String) = (java.net.URL(app.server.url + path).openConnection() as java.net.HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            inputStream.readBytes().toString(Charsets.UTF_8)
        }
        val gson = Gson()
        AppSession.storeUserToken(networkId, token)
        AppSession.currentNetwork = Network.from(gson.fromJson(answer("networks/$networkId"), NetworkData::class.java))
        AppSession.currentUser = User.from(gson.fromJson(answer("networks/$networkId/current_user"), UserData::class.java))
        AppSession.clearIntermediateNetwork()
        AppSession.changeState(100)
        App.launchAppCore(true)
        app.waitUntil("the main shell") { app.shows("You have reached the end") }
        // This machine has no Google Play services: the app says so in a dialog, which a person closes.
        if (app.shows("Google Play services")) app.click("OK")
        job(app)
    } finally {
        app.close()
    }
}
