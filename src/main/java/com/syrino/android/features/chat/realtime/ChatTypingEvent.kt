/*
 * Parses each "typing" realtime event into TypingEventData and passes it to the constructor's
 * handler.
 */
package com.syrino.android.features.chat.realtime

import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.presenters.utils.JsonConverter

/**
 * Someone is typing in the conversation.
 */
class ChatTypingEvent(private val typingHandler: (TypingEventData) -> Unit) : RealtimeEvent() {

    override fun getEvents(): Array<String> = arrayOf("typing")

    override fun parseAndProcess(eventName: String, json: String) {
        // A null result from JsonConverter skips the handler without logging; eventName is not
        // used here.
        JsonConverter.deserializeInto(json, TypingEventData::class.java)?.let(typingHandler)
    }
}
