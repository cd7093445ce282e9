/*
 * Starts the app through AppDriver and checks three things: MainActivity is the activity the
 * application holds, the drawer host fragment exists, and exactly two requests reached the server,
 * in that order. It then reads the screen's text, prints it, and draws the window into a bitmap
 * saved as a PNG. The drawing is checked only for having more than one distinct pixel colour,
 * which a blank window would fail. Native graphics mode is what lets the canvas produce real
 * pixels here.
 */
package com.syrino.android.contexts

import android.graphics.Bitmap
import android.graphics.Canvas
import com.syrino.android.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start, as a device starts it: MainActivity under Robolectric with the server stand-in serving.
 * `mvn -B test -Dtest=MainActivityStartTest` prints what the first screen shows and draws it to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityStartTest {
    @Test
    fun appStartsOnItsSignInScreen() {
        val app = AppDriver.start()
        // The finally block closes the app even when an assertion fails, so a failure here does
        // not leave the driver open.
        try {
            assertSame(app.activity, MBApplication.getMainActivity())
            assertNotNull(app.activity.supportFragmentManager.findFragmentById(R.id.drawer_host_container))
            // Comparing whole lists checks both the count and the order: the token request must
            // come before the configuration fetch, and any extra request fails the test.
            assertEquals(listOf("POST app_access_tokens", "GET installation/configuration"),
                app.server.requests.map { "${it.method} ${it.path}" })
            val screen = app.screen()
            println("== The app's first screen ==\n" + screen.joinToString("\n"))
            assertTrue(screen.toString(), screen.contains("Riverside Makers"))
            // The decor view is drawn at its laid-out size, so the activity must already be laid
            // out when AppDriver.start returns.
            val drawn = draw(app)
            ImageIO.write(drawn, File("target/start-screen.png"))
            assertTrue("the first screen is drawn in one colour", drawn.colours() > 1)
        } finally {
            app.close()
        }
    }

    private fun draw(app: AppDriver): Bitmap {
        val root = app.activity.window.decorView
        return Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    }

    private fun Bitmap.colours(): Int {
        // getPixels copies row by row with a stride equal to the width, so each pixel lands in the
        // array exactly once.
        val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
        // Distinct ARGB values are counted, so a screen in one colour gives 1.
        return pixels.toSet().size
    }

    private object ImageIO {
        fun write(bitmap: Bitmap, file: File) = file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
