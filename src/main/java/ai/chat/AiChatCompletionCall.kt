/*
 * Runs one chat completion through the fragment. On success the returned data, converted with
 * toMNString, replaces outputText and is marked dirty. On failure an error dialog shows the error.
 * A null maxTokens is passed through unchanged.
 */
package ai.chat

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.ui.utils.DialogUtil

class AiChatCompletionCall(
    private val fragment: AiChatCompletionFragment,
    private val prompt: String,
    private val systemPrompt: String,
    private val maxTokens: Int?,
) {
    suspend operator fun invoke() {
        when (val result = fragment.getChatCompletion(systemPrompt = systemPrompt, userInput = prompt, maxTokens = maxTokens)) {
            is SimpleResult.Success -> {
                fragment.outputText.setText(result.data.toMNString())
                fragment.outputText.markDirty()
            }
            is SimpleResult.Failure -> {
                DialogUtil.showError(result.error)
            }
        }
    }
}
