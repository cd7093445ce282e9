/*
 * Parses each "removed_message" realtime event into ChatRemovedData and passes it to the
 * constructor's handler.
 */
package com.syrino.android.features.chat.realtime

import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.presenters.utils.JsonConverter

/**
 * A message was removed from the conversation.
 */
class ChatRemovedEvent(private val removedHandler: (ChatRemovedData) -> Unit) : RealtimeEvent() {

    override fun getEvents(): Array<String> = arrayOf("removed_message")

    override fun parseAndProcess(eventName: String, json: String) {
        // When JsonConverter returns null, the handler is skipped and, unlike ChatMessageEvent,
        // nothing is logged.
        JsonConverter.deserializeInto(json, ChatRemovedData::class.java)?.let(removedHandler)
    }
}
