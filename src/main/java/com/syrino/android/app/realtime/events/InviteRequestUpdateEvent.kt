package com.syrino.android.app.realtime.events

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.presenters.utils.JsonConverter

/**
 * Listener on the user's channel for the answer to their request to join (accepted or rejected);
 * [onUpdate] gets the answer on the main thread. Unreadable payloads are dropped.
 */
class InviteRequestUpdateEvent(private val onUpdate: MNConsumer<InviteRequestUpdateData>) : RealtimeEvent() {
    override fun getEvents(): Array<String> = arrayOf(EVENT_INVITE_REQUEST_UPDATED)

    override fun parseAndProcess(eventName: String, json: String) {
        val data = JsonConverter.deserializeInto(json, InviteRequestUpdateData::class.java) ?: return
        AppUtil.runOnUiThread { onUpdate.accept(data) }
    }

    companion object {
        const val EVENT_INVITE_REQUEST_UPDATED = "invite_request_updated"
    }
}
