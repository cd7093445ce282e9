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
            assertTrue(app.server.requests.any { it.path == "networks/7/current_user" && it.authorization != null })
        } finally {
            app.close()
        }
    }

    @Test
    fun storedTokenThatTheServerRefusesSignsOutToTheSignInScreen() {
        val app = AppDriver.start(beforeStart = {
            AppSession.storeUserToken(7, "mem-not-issued")
        })
        try {
            app.waitFor("You have been signed out of this network.")
            assertTrue(app.server.requests.any { it.path == "networks/7/current_user" && it.authorization == "Bearer mem-not-issued" })
            app.click("Sign In")
            app.waitFor("Riverside Makers")
            assertEquals(0, AppSession.getUserToken(7).length)
        } finally {
            app.close()
        }
    }
}
