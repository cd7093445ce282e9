/*
 * Turns realtime "toc_progress_reset" messages into TocProgressResetEvent objects and publishes
 * them on the shared event bus. Publishing runs in a coroutine on the supplied scope, so
 * parseAndProcess returns without waiting for it.
 */
package com.syrino.android.features.course.realtime

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.course.data.TocProgressResetEvent
import com.syrino.android.presenters.utils.JsonConverter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TocProgressResetActivityEvent(
    private val eventBus: Message.Bus<Event>,
    private val scope: CoroutineScope
) : RealtimeEvent() {
    override fun getEvents(): Array<String> = arrayOf("toc_progress_reset")

    override fun parseAndProcess(
        eventName: String,
        json: String
    ) {
        // If JsonConverter yields null for the payload, nothing is published.
        JsonConverter.deserializeInto(json, TocProgressResetEvent::class.java)
            ?.let { scope.launch { eventBus.publish(it) } }
    }
}
