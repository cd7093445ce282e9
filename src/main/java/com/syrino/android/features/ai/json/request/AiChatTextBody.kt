package com.syrino.android.features.ai.json.request

import com.google.gson.annotations.SerializedName

/**
 * Asks the AI for one text answer; null max tokens and skip cache leave the server's defaults.
 */
class AiChatTextBody {
    @SerializedName("system_prompt")
    var systemPrompt: String = ""

    @SerializedName("user_input")
    var userInput: String = ""

    @SerializedName("max_tokens")
    var maxTokens: Int? = null

    @SerializedName("skip_cache")
    var skipCache: Boolean? = null
}
