/*
 * Use case that forwards a request for itemCount AI answers to the given AiService and returns its
 * SimpleResult of texts or CommandError unchanged.
 */
package com.syrino.android.features.ai.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.service.AiService

/**
 * A list of itemCount answers of the AI.
 */
class GetAiChatCompletionItemsImpl(private val aiService: AiService) {
    /**
     * maxTokensPerItem and skipCache stay null unless given and are passed on as they are.
     */
    suspend operator fun invoke(
        systemPrompt: String,
        userInput: String,
        itemCount: Int,
        maxTokensPerItem: Int? = null,
        skipCache: Boolean? = null,
    ): SimpleResult<List<String>, CommandError> =
        aiService.getAiChatCompletionItems(systemPrompt, userInput, itemCount, maxTokensPerItem, skipCache)
}
