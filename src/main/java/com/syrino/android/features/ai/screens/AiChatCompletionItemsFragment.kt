/*
 * Works like the single-completion screen but asks for a list of items. Send reads the system
 * prompt, the user input, an item count and a per-item token limit, and checks that both prompts
 * are not blank. It then calls the items use case on the application scope. A successful list is
 * shown as numbered lines in one text view; a failure is logged, shown as a toast and replaced by
 * an error marker. All input and output models are lateinit and assigned in onSetupComponents,
 * which has to run before any Send press.
 */
package com.syrino.android.features.ai.screens

import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.ai.usecases.GetAiChatCompletionItemsImpl
import com.syrino.android.ui.components.text.TextModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class AiChatCompletionItemsFragment : BaseAiFragment<AiChatCompletionItemsFragment>() {
    val scope: CoroutineScope = MBApplication.scope

    private lateinit var systemPromptInput: EditModel
    private lateinit var userInputField: EditModel
    private lateinit var itemCountInput: EditModel
    private lateinit var maxTokensInput: EditModel
    lateinit var outputText: TextModel


    val getChatCompletionItems = GetAiChatCompletionItemsImpl(aiService)

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle("Chat Completion Items")

        addSection("Input")
        addSmallSpacer()
        this.systemPromptInput = addMultilineTextInput(MNString.fromString("System Prompt"))
        this.userInputField = addMultilineTextInput(MNString.fromString("User Input"))
        this.itemCountInput = addNumberInput(MNString.fromString("Item Count (Defaults to 5)"))
        this.maxTokensInput = addNumberInput(MNString.fromString("Max Tokens Per Item (Optional)"))
        addSimpleButton(true, "Send", ::onSendPressed)


        addSection("Output")
        addSmallSpacer()
        this.outputText = addText("(Tap Send)").model


        addSpacer()
    }

    fun onSendPressed() {
        val systemPrompt = this.systemPromptInput.value
        val userInput = this.userInputField.value
        // Empty or unparsable input falls back to 5, so "3" asks for 3 items and "" or "x" asks
        // for 5. Zero or negative numbers are passed through unchanged.
        val itemCount = this.itemCountInput.value.toIntOrNull() ?: 5
        val maxTokens = this.maxTokensInput.value.toIntOrNull()

        if (systemPrompt.isBlank() || userInput.isBlank()) {
            showToast("System prompt and user input are required.")
            return
        }

        outputText.text = MNString.fromString("Loading...")


        scope.launch {
            getChatCompletionItems(
                systemPrompt = systemPrompt,
                userInput = userInput,
                itemCount = itemCount,
                maxTokensPerItem = maxTokens
            ).onSuccess {
                val outputBuilder = StringBuilder()
                // Numbering starts at 1: ["red", "blue"] becomes "1. red\n2. blue\n". An empty
                // list gives an empty string, which leaves the output blank.
                it.forEachIndexed { index, s ->
                    outputBuilder.append("${index + 1}. $s\n")
                }

                outputText.text = MNString.fromString(outputBuilder.toString())
            }.onFailure {
                Timber.e("AI Chat Completion Failed: $it")
                showToast("An error occurred when calling AI.")
                outputText.text = MNString.fromString("(Error)")
            }
        }
    }
}
