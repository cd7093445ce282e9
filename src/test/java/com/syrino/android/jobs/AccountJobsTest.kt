package com.syrino.android.jobs

import com.syrino.android.contexts.AppDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

/** The jobs of the part account (shared/jobs.md 2 to 10), each from the app's start with the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @Test
    fun probe() {
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { println("T/$priority $message ${t ?: ""}") }
        })
        val app = AppDriver.start()
        try {
            repeat(150) { app.idle(); Thread.sleep(40) }
            println("== screen ==\n" + app.screen().joinToString("\n"))
            println("== Requests ==\n" + app.server.requests.joinToString("\n") { "${it.method} ${it.path}" })
        } finally { app.close() }
    }
}
