/*
 * Feeds raw realtime payloads to TocProgressResetActivityEvent and records what it posts on a
 * private EventBus. The collector is launched on an unconfined dispatcher as soon as the handler
 * is built, so it subscribes before any test publishes. The tests rely on events reaching
 * published before their assertions run. The scope is cancelled after each test.
 */
package com.syrino.android.features.course.realtime

import com.syrino.android.app.events.Event
import com.syrino.android.app.events.EventBus
import com.syrino.android.features.course.data.TocProgressResetEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TocProgressResetActivityEventTest {
    /**
     * Dispatchers.Unconfined runs the collector's start in the caller's thread up to its first
     * suspension, so the subscription exists once construction returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined + Job())
    private val bus = EventBus()
    private val published = mutableListOf<Event>()
    private val realtime = TocProgressResetActivityEvent(bus, scope).also {
        scope.launch { bus.subscribe().collect { published += it } }
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun aProgressResetFromTheServerTellsOpenContentsWhichSpaceWasReset() {
        // The handler must declare this event name for realtime messages of that kind to be routed
        // to it.
        assertTrue("toc_progress_reset" in realtime.getEvents())
        // The spaceId 7 in the payload becomes a TocProgressResetEvent for space 7.
        realtime.parseAndProcess("toc_progress_reset", """{"spaceId":7}""")
        assertEquals(listOf<Event>(TocProgressResetEvent(7L)), published)
    }

    @Test
    fun anUnreadablePayloadIsDropped() {
        // A payload that is not JSON publishes nothing.
        realtime.parseAndProcess("toc_progress_reset", "not json")
        assertTrue(published.isEmpty())
    }
}
