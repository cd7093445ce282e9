package com.syrino.android.features.chat.api.events

import com.google.gson.annotations.SerializedName

/**
 * Private chat was switched on or off for the whole network.
 */
data class TogglePrivateChatEvent(
    @SerializedName("private_chat_enabled") val privateChatEnabled: Boolean,
) : PrivateChatEvent
