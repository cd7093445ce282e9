package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * Tells the other members of a conversation that the signed-in user is typing.
 */
class TypingEventBody(
    @SerializedName("conversation_id")
    val conversationId: Long,
    @SerializedName("user_id")
    val userId: Long,
    @SerializedName("name")
    val name: String,
)
