package com.syrino.android.features.chat.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.chat.ChatMessageData
import java.io.Serializable

/**
 * A chat message as the realtime channel delivers it; isNewMessage is false when an existing
 * message was edited.
 */
data class ChatMessagePayload(
    @SerializedName("is_new_message") val isNewMessage: Boolean = true,
    @SerializedName("message") val message: ChatMessageData = ChatMessageData(),
) : Serializable
