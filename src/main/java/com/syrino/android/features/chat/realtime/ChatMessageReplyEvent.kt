package com.syrino.android.features.chat.realtime

import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.chat.data.ChatMessageReplyData
import com.syrino.android.presenters.utils.JsonConverter

/**
 * A message of the conversation got a reply in its thread (reply count and participants).
 */
class ChatMessageReplyEvent(private val replyHandler: (ChatMessageReplyData) -> Unit) : RealtimeEvent() {

    override fun getEvents(): Array<String> = arrayOf("message_reply")

    override fun parseAndProcess(eventName: String, json: String) {
        JsonConverter.deserializeInto(json, ChatMessageReplyData::class.java)?.let(replyHandler)
    }
}
