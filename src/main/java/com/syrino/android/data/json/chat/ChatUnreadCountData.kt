package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * Unread counts after a change: of one conversation (or thread) and of the whole network.
 */
class ChatUnreadCountData : JsonData() {
    @SerializedName("conversation_id")
    @JvmField var conversationId: Long = -1

    @SerializedName("conversation_thread_id")
    @JvmField var conversationThreadId: Long = -1

    @SerializedName("unread_conversation_message_count")
    @JvmField var unreadConversationMessageCount: Int = 0

    @SerializedName("network_unread_message_count")
    @JvmField var networkUnreadMessageCount: Int = 0

    override fun isEmpty(): Boolean = conversationId < 0
}
