/*
 * Holds a chat message's reply-thread summary, read by Gson from the snake_case JSON keys named on
 * each field.
 */
package com.syrino.android.features.chat.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonTinyData
import kotlin.jvm.JvmField

data class ChatMessageReplyData(
    @SerializedName("parent_chat_id") @JvmField val parentChatId: Long,
    @SerializedName("reply_count") @JvmField val replyCount: Int,
    @SerializedName("last_reply_at") @JvmField val lastReplyAt: String,
    @SerializedName("conversation_thread_id") @JvmField val conversationThreadId: Long,
    @SerializedName("participants") @JvmField val participants: List<PersonTinyData>,
) : JsonData() {
    /**
     * Only the parent id decides emptiness: -1 gives true, 0 gives false, whatever the other
     * fields hold.
     */
    override fun isEmpty(): Boolean = parentChatId <= -1
}
