package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The AI's yes (true) or no (false).
 */
class AiChatBooleanData : JsonData() {
    @SerializedName("response")
    @JvmField var response: Boolean = false

    override fun isEmpty(): Boolean = false
}
