package com.syrino.android.features.chat.api.events

import com.google.gson.annotations.SerializedName

/**
 * One member switched private chat on or off.
 */
data class ToggleMemberPrivateChatEvent(
    @SerializedName("user_id") val userId: Long,
    @SerializedName("private_chat_enabled") val memberPrivateChatEnabled: Boolean,
) : PrivateChatEvent
