package com.syrino.android.features.ai.json.request

import com.google.gson.annotations.SerializedName

/**
 * Asks the AI a yes or no question.
 */
class AiChatBooleanBody {
    @SerializedName("system_prompt_with_instruction")
    var systemPromptWithInstruction: String = ""

    @SerializedName("user_input")
    var userInput: String = ""

    @SerializedName("skip_cache")
    var skipCache: Boolean? = null
}
