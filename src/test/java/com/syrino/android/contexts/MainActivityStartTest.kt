package com.syrino.android.contexts

import com.syrino.android.R
import com.syrino.android.app.managers.Config
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    @Test
    fun appStartsIntoMainActivity() {
        startManifestProviders()
        Config.setServerUrl("http://localhost:8080/")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        assertSame(activity, MBApplication.getMainActivity())
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.container))
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.drawer_host_container))
        // the activity's event subscriptions end with it, so later tests in this JVM don't reach it
        controller.pause().stop().destroy()
    }
}
