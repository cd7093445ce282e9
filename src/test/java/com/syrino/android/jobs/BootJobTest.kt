package com.syrino.android.jobs

import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.R
import com.syrino.android.contexts.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 1: boot and session restore, from the start, with the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class BootJobTest {
    @Test
    fun storedSessionOpensSignedInOnTheMainShell() {
        val app = AppDriver.start(signedInAs = "ada@example.org")
        try {
            assertTrue(App.isNormalState)
            assertEquals("Ada Lovelace", AppSession.currentUser.fullName)
            val shown = app.activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container)
            assertEquals("LegacyMainFragment", shown?.javaClass?.simpleName)
            // The restore is confirmed by the request the app sent: a current_user call for
            // network 7 that carried an authorization header.
            assertTrue(app.server.requests.any { it.path == "networks/7/current_user" && it.authorization != null })
        } finally {
            app.close()
        }
    }

    @Test
    fun storedTokenThatTheServerRefusesSignsOutToTheSignInScreen() {
        // The token is stored before the app starts, so boot finds it as the session for network 7
        // and sends it as a bearer token.
        val app = AppDriver.start(beforeStart = {
            AppSession.storeUserToken(7, "mem-not-issued")
        })
        try {
            app.waitFor("You have been signed out of this network.")
            assertTrue(app.server.requests.any { it.path == "networks/7/current_user" && it.authorization == "Bearer mem-not-issued" })
            app.click("Sign In")
            app.waitFor("Riverside Makers")
            // A length of 0 is how the test sees that the stored session for network 7 was
            // cleared.
            assertEquals(0, AppSession.getUserToken(7).length)
        } finally {
            app.close()
        }
    }

    @Test
    fun aLinkToAPageOfTheNetworksSiteOpensItInTheAppAndOneToNothingThereInTheBrowser() {
        val app = AppDriver.start(signedInAs = "katherine@example.org") { it.store.add("posts", com.google.gson.JsonParser.parseString(
            """{"id": 9301, "type": "tip", "title": "", "text": "Seed swap on Saturday: bring the tomato and runner bean seeds you saved last autumn", "space_id": 31, "creator_id": 102, "created_at": "2026-12-04T10:00:00Z", "status": "published"}""").asJsonObject) }
        // A link of the network's site, as another app hands it to the app's activity.
        fun open(url: String) = app.apply { controller.pause(); controller.newIntent(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))); controller.resume() }.idle()
        try {
            // The app asks its server for its own link to the page, and opens the post there, laid out inside the window.
            open("https://riverside-makers.example.org/posts/9301").waitFor("Seed swap on Saturday")
            // The app asks `deep_link` for its own link, passing the whole incoming URL as the
            // query.
            assertTrue(app.server.requests.any { it.path == "deep_link" && it.query == "url=https://riverside-makers.example.org/posts/9301" })
            val text = app.boundsOf("Seed swap on Saturday: bring the tomato and runner bean seeds you saved last autumn")
            // The text must have width and lie within the decor view, which proves it is laid out
            // on screen and not only present.
            assertTrue("$text", text.width() > 0 && text.right <= app.activity.window.decorView.width && text.bottom <= app.activity.window.decorView.height)
            // A page of the site that holds nothing the app opens (the server refuses it): the browser gets the link.
            shadowOf(app.activity.application).clearNextStartedActivities()
            // The activities started earlier were cleared just above, so the check below sees only
            // what this second link starts.
            open("https://riverside-makers.example.org/posts/404404").idle()
            // `generateSequence` drains `nextStartedActivity` until it returns null, and `any`
            // looks for a VIEW intent carrying exactly the refused URL.
            app.waitUntil("the browser") { generateSequence { shadowOf(app.activity.application).nextStartedActivity }.any { it.action == android.content.Intent.ACTION_VIEW && it.dataString == "https://riverside-makers.example.org/posts/404404" } }
        } finally {
            app.close()
        }
    }
}
