package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * Realtime event: someone is typing in a conversation.
 */
class TypingEventData : JsonData() {
    @SerializedName("conversation_id")
    @JvmField var conversationId: Long = -1

    @SerializedName("user")
    @JvmField var user: TypingUserData = TypingUserData()

    /**
     * The member who types, as the typing event names them.
     */
    class TypingUserData : JsonData() {
        @SerializedName("id")
        @JvmField var id: Long = -1

        @SerializedName("name")
        @JvmField var name: String = ""

        @SerializedName("avatar_url")
        @JvmField var avatarUrl: String = ""

        override fun isEmpty(): Boolean = id < 0
    }

    override fun isEmpty(): Boolean = user.isEmpty()
}
