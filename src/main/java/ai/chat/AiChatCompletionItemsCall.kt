/*
 * Requests topK completion items from the fragment, passing the constructor values straight
 * through as arguments. It writes the items into outputText as one numbered block, or shows an
 * error dialog when the call fails.
 */
package ai.chat

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.ui.utils.DialogUtil

class AiChatCompletionItemsCall(
    private val fragment: AiChatCompletionItemsFragment,
    private val query: String,
    private val systemPrompt: String,
    private val topK: Int,
    private val maxTokens: Int?,
) {
    suspend operator fun invoke() {
        when (val result = fragment.getChatCompletionItems(systemPrompt = systemPrompt, userInput = query, itemCount = topK, maxTokensPerItem = maxTokens)) {
            is SimpleResult.Success -> {
                // Numbered list, one item per line
                val joined = buildString {
                    // Numbering starts at one and every line ends with a newline, so ["a", "b"]
                    // gives "1. a\n2. b\n", and an empty result gives an empty string.
                    result.data.forEachIndexed { i, s -> append("${i + 1}. $s\n") }
                }
                fragment.outputText.setText(joined.toMNString())
                fragment.outputText.markDirty()
            }
            is SimpleResult.Failure -> {
                DialogUtil.showError(result.error)
            }
        }
    }
}
