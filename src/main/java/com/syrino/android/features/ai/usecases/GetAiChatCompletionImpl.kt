package com.syrino.android.features.ai.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.service.AiService

/**
 * One text answer of the AI for a system prompt and the member's input.
 */
class GetAiChatCompletionImpl(private val aiService: AiService) {
    suspend operator fun invoke(
        systemPrompt: String,
        userInput: String,
        maxTokens: Int? = null,
        skipCache: Boolean? = null,
    ): SimpleResult<String, CommandError> = aiService.getAiChatCompletion(systemPrompt, userInput, maxTokens, skipCache)
}
