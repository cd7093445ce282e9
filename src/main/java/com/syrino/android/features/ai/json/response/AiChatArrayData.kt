package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A list of text answers of the AI, in order.
 */
class AiChatArrayData : JsonData() {
    @SerializedName("items")
    @JvmField var items: List<AiChatTextData> = emptyList()

    override fun isEmpty(): Boolean = items.isEmpty()
}
