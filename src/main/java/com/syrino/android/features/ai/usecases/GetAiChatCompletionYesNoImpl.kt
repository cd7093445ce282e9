/*
 * Use case that forwards a yes-or-no question to the given AiService and returns its SimpleResult
 * unchanged, true meaning yes.
 */
package com.syrino.android.features.ai.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.service.AiService

/**
 * The AI's yes or no to the member's input.
 */
class GetAiChatCompletionYesNoImpl(private val aiService: AiService) {
    /**
     * skipCache stays null unless the caller gives it.
     */
    suspend operator fun invoke(
        systemPrompt: String,
        userInput: String,
        skipCache: Boolean? = null,
    ): SimpleResult<Boolean, CommandError> = aiService.getAiChatCompletionYesNo(systemPrompt, userInput, skipCache)
}
