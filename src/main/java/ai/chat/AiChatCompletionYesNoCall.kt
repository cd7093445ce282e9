/*
 * Asks the fragment a yes/no completion, sending context as the system prompt and question as the
 * user input. On success it shows the value's toString text in outputText and marks it dirty; on
 * failure it shows an error dialog.
 */
package ai.chat

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.ui.utils.DialogUtil

class AiChatCompletionYesNoCall(
    private val fragment: AiChatCompletionYesNoFragment,
    private val question: String,
    private val context: String,
) {
    suspend operator fun invoke() {
        when (val result = fragment.getChatCompletionYesNo(systemPrompt = context, userInput = question)) {
            is SimpleResult.Success -> {
                fragment.outputText.setText(result.data.toString().toMNString())
                fragment.outputText.markDirty()
            }
            is SimpleResult.Failure -> {
                DialogUtil.showError(result.error)
            }
        }
    }
}
