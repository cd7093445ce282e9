package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.jobs.closeForgettingSpaces
import com.syrino.android.jobs.signedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A course space's contents and progress from the stand-in: a viewed lesson counts, a locked one stays locked. */
@RunWith(RobolectricTestRunner::class)
class CourseProgressTest {
    private val app = signedIn()
    private val screen = LocalApiServer.Screen()

    @After
    fun close() = app.closeForgettingSpaces()

    @Test
    fun aViewedLessonCountsAndALockedLessonStaysLocked() {
        var space: SolmeBex? = null
        SolmeBex.getOrFetch(screen, 303L, null, null, MNConsumer { space = it }, MNConsumer { throw it })
        app.waitUntil { space != null }
        val course = space!!.courseFeature
        var loaded = false
        course.fetchSupplementalCourseData(screen, MNAction { loaded = true }, MNConsumer { throw it })
        app.waitUntil { loaded }
        assertEquals(0, course.overallCourseProgress)
        assertEquals(331L, course.currentPostId)
        assertEquals("Tools and safety", course.currentPostTitle)
        assertTrue(course.isLocked(333L))

        var done = false
        var error: String? = null
        course.markProgress(screen, 331L, "viewed", MNAction { done = true }, MNConsumer { error = it.message; done = true })
        app.waitUntil { done }
        assertEquals(null, error)
        assertTrue(course.isCompleted(331L))
        assertEquals(50, course.overallCourseProgress)
        assertEquals("Your first joint", course.currentPostTitle)

        done = false
        course.markProgress(screen, 333L, "viewed", MNAction { done = true }, MNConsumer { error = it.message; done = true })
        app.waitUntil { done }
        assertEquals("Surface mount is locked", error)
        assertFalse(course.isCompleted(333L))
        assertTrue(course.isLocked(333L))
    }
}
