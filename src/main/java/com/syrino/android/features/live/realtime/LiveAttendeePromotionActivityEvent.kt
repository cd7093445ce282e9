package com.syrino.android.features.live.realtime

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import com.syrino.android.presenters.utils.JsonConverter

/**
 * Attendees invited to speak, sent back to the audience, or turning an invite down, on a live
 * space's channel.
 */
class LiveAttendeePromotionActivityEvent(private val liveSpace: LiveSpace) : RealtimeEvent() {

    override fun getEvents(): Array<String> =
        arrayOf("attendee_promoted", "attendee_demoted", "attendee_rejected")

    override fun parseAndProcess(eventName: String, json: String) {
        JsonConverter.deserializeInto(json, LiveVideoAttendeeUpdateData::class.java)?.let {
            liveSpace.updateFromRealtime(eventName, it)
        }
    }
}
