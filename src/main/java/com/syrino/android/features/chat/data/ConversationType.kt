package com.syrino.android.features.chat.data

import com.google.gson.annotations.SerializedName

/**
 * What a conversation belongs to: members among themselves (private), a space's chat, the
 * chat of a live space, or a thread under a message of another conversation.
 */
enum class ConversationType {
    @SerializedName("private")
    PRIVATE,

    @SerializedName("flex_space")
    FLEX_SPACE,

    @SerializedName("live_space")
    LIVE_SPACE,

    @SerializedName("conversation_thread")
    CONVERSATION_THREAD;
}
