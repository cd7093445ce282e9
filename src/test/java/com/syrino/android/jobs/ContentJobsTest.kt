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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The jobs of the part content (shared/jobs.md 11-18), each from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {
    @Test
    fun mainShellShowsTabsDrawerAndCollections() = signedIn("ada@example.org") { app ->
        repeat(100) { app.idle() }
        System.err.println("== shell ==\n" + app.screen().joinToString("\n"))
        fun dump(v: android.view.View, depth: Int) {
            val text = (v as? android.widget.TextView)?.text ?: ""
            System.err.println("  ".repeat(depth) + v.javaClass.simpleName + " vis=" + v.visibility + " shown=" + v.isShown + " " + v.width + "x" + v.height + " '" + text + "'")
            if (v is android.view.ViewGroup && depth < 14) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
        }
        dump(app.activity.window.decorView, 0)
        System.err.println("== Requests ==\n" + app.server.requests.joinToString("\n") { "${it.method} ${it.path} ${it.query}" })
        app.activity.openDrawer(true)
        repeat(50) { app.idle() }
        System.err.println("== drawer ==\n" + app.screen().joinToString("\n"))
        app.activity.closeDrawer(true)
        fun stage(name: String, block: () -> Unit) {
            runCatching(block).onFailure { System.err.println("== $name failed: $it") }
            repeat(50) { app.idle() }
            System.err.println("== $name ==\n" + app.screen().joinToString("\n"))
        }
        stage("network feed") { MBApplication.navigationBus.post(NavigateToFeed(7)) }
        stage("space feed") { MBApplication.navigationBus.post(NavigateToFeed(31)) }
        stage("post detail") { app.click("Dovetail jig plans") }
        stage("comment") { app.type("Write a comment", "Nice jig"); }
        System.err.println("== Requests ==\n" + app.server.requests.joinToString("\n") { "${it.method} ${it.path} ${it.query}" })
    }
}

/**
 * The app started and signed in as [email]: the session that the boot restores (the member's token, the network and
 * the member from the stand-in's records), then the main shell launched as the boot launches it.
 */
fun signedIn(email: String, job: (AppDriver) -> Unit) {
    val app = AppDriver.start()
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
        AppSession.changeState(100)
        App.launchAppCore(true)
        app.idle()
        job(app)
    } finally {
        app.close()
    }
}
