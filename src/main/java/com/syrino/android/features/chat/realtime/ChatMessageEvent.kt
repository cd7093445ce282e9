package com.syrino.android.features.chat.realtime

import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.presenters.utils.JsonConverter
import timber.log.Timber

/**
 * New or edited messages on a conversation's channel. The reconnect handler runs when the
 * channel comes back after a disconnect, since messages may have been missed meanwhile.
 */
class ChatMessageEvent(
    private val messageHandler: (ChatMessagePayload) -> Unit,
    private val reconnectedHandler: () -> Unit,
) : RealtimeEvent() {

    override fun getEvents(): Array<String> = arrayOf("new_message", "updated_message")

    override fun parseAndProcess(eventName: String, json: String) {
        val message = JsonConverter.deserializeInto(json, ChatMessagePayload::class.java)
        if (message == null) {
            Timber.w("ChatMessageEvent: unreadable $eventName payload")
            return
        }
        // Gson leaves the flag at its default; the event name says whether the message is new
        messageHandler(message.copy(isNewMessage = eventName == "new_message"))
    }

    override fun onReconnected() {
        reconnectedHandler()
    }
}
