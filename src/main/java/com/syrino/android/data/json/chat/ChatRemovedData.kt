/*
 * Gson fills the removed message's id and its conversation's id; an id below zero, the default,
 * marks the event as empty.
 */
package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * Realtime event: a chat message was removed.
 */
class ChatRemovedData : JsonData() {
    @SerializedName("id")
    @JvmField var id: Long = -1

    @SerializedName("conversation_id")
    @JvmField var conversationId: Long = -1

    override fun isEmpty(): Boolean = id < 0
}
