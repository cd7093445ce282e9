/*
 * Builds a screen with system-prompt, user-input and max-tokens fields and a Send button, and
 * shows the model's reply below them. Setup stores the returned field and text models in lateinit
 * properties, so onSendPressed must run only after onSetupComponents. Send reads the fields and
 * rejects blank prompts with a toast. Otherwise it shows a loading text and runs the completion
 * use case in a coroutine on the application-wide scope, then writes the reply or an error marker
 * into the output text.
 */
package com.syrino.android.features.ai.screens

import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.ai.usecases.GetAiChatCompletionImpl
import com.syrino.android.ui.components.text.TextModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class AiChatCompletionFragment : BaseAiFragment<AiChatCompletionFragment>() {
    val scope: CoroutineScope = MBApplication.scope

    private lateinit var systemPromptInput: EditModel
    private lateinit var userInputField: EditModel
    private lateinit var maxTokensInput: EditModel
    lateinit var outputText: TextModel


    val getChatCompletion = GetAiChatCompletionImpl(aiService)

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle("Chat Completion")

        addSection("Input")
        addSmallSpacer()
        this.systemPromptInput = addMultilineTextInput(MNString.fromString("System Prompt"))
        this.userInputField = addMultilineTextInput(MNString.fromString("User Input"))
        this.maxTokensInput = addNumberInput(MNString.fromString("Max Tokens (Optional)"))
        addSimpleButton(true, "Send", ::onSendPressed)


        addSection("Output")
        addSmallSpacer()
        this.outputText = addText("(Tap Send)").model


        addSpacer()
    }

    fun onSendPressed() {
        val systemPrompt = this.systemPromptInput.value
        val userInput = this.userInputField.value
        // Text that is not a number, is empty or falls outside the Int range gives null, so the
        // limit is left out. For example, "256" gives 256, while "" or "abc" gives null.
        val maxTokens = this.maxTokensInput.value.toIntOrNull()

        if (systemPrompt.isBlank() || userInput.isBlank()) {
            showToast("System prompt and user input are required.")
            return
        }

        // This is set before the launch, so the old output is replaced while the request is
        // running.
        outputText.text = MNString.fromString("Loading...")


        scope.launch {
            getChatCompletion(
                systemPrompt = systemPrompt,
                userInput = userInput,
                maxTokens = maxTokens
            ).onSuccess {
                outputText.text = MNString.fromString(it)
            }.onFailure {
                Timber.e("AI Chat Completion Failed: $it")
                showToast("An error occurred when calling AI.")
                outputText.text = MNString.fromString("(Error)")
            }
        }
    }
}
