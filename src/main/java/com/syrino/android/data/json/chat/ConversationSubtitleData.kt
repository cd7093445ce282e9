package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The line shown under a conversation's title, e.g. the space it belongs to.
 */
data class ConversationSubtitleData(
    @SerializedName("text")
    @JvmField var text: String = "",
    @SerializedName("avatar_url")
    @JvmField var avatarUrl: String = "",
) : JsonData() {
    override fun isEmpty(): Boolean = text.isBlank()
}
