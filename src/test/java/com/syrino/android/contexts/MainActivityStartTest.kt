package com.syrino.android.contexts

import com.syrino.android.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start, as a device starts it: MainActivity under Robolectric with the server stand-in serving.
 * `mvn -B test -Dtest=MainActivityStartTest` prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    @Test
    fun appStartsIntoMainActivity() {
        val app = AppDriver.start()
        try {
            assertSame(app.activity, MBApplication.getMainActivity())
            assertNotNull(app.activity.supportFragmentManager.findFragmentById(R.id.container))
            assertNotNull(app.activity.supportFragmentManager.findFragmentById(R.id.drawer_host_container))
            app.waitUntil(seconds = 10) { app.server.requests.any { it.path == "installation/configuration" } }
            repeat(50) { app.idle() }
            println("== The app's first screen ==\n" + app.screen().joinToString("\n"))
            println("== Requests ==\n" + app.server.requests.joinToString("\n") { "${it.method} ${it.path}" })
        } finally {
            app.close()
        }
    }
}
