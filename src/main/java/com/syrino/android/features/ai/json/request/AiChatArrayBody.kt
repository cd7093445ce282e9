/*
 * Gson takes the field names from the SerializedName tags. itemCount starts at 0, and the two
 * nullable fields start as null until the caller sets them.
 */
package com.syrino.android.features.ai.json.request

import com.google.gson.annotations.SerializedName

/**
 * Asks the AI for a list of itemCount answers.
 */
class AiChatArrayBody {
    @SerializedName("system_prompt_with_instruction")
    var systemPromptWithInstruction: String = ""

    @SerializedName("user_input")
    var userInput: String = ""

    @SerializedName("item_count")
    var itemCount: Int = 0

    @SerializedName("tokens_per_item")
    var tokensPerItem: Int? = null

    @SerializedName("skip_cache")
    var skipCache: Boolean? = null
}
