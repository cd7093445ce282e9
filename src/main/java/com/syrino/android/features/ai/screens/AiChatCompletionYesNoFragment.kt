/*
 * Asks the model a yes/no question built from a system prompt and a user input, and prints the
 * boolean answer. Send checks that both prompts are not blank, shows a loading text and runs the
 * yes/no use case on the application-wide scope. On success it writes the result; on failure it
 * logs the error, shows a toast and displays an error marker. The lateinit models are assigned in
 * onSetupComponents, which must run before any Send press.
 */
package com.syrino.android.features.ai.screens

import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.ai.usecases.GetAiChatCompletionYesNoImpl
import com.syrino.android.ui.components.text.TextModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class AiChatCompletionYesNoFragment : BaseAiFragment<AiChatCompletionYesNoFragment>() {
    val scope: CoroutineScope = MBApplication.scope

    private lateinit var systemPromptInput: EditModel
    private lateinit var userInputField: EditModel
    lateinit var outputText: TextModel


    val getChatCompletionYesNo = GetAiChatCompletionYesNoImpl(aiService)

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle("Chat Completion Yes/No")

        addSection("Input")
        addSmallSpacer()
        this.systemPromptInput = addMultilineTextInput(MNString.fromString("System Prompt"))
        this.userInputField = addMultilineTextInput(MNString.fromString("User Input"))
        addSimpleButton(true, "Send", ::onSendPressed)


        addSection("Output")
        addSmallSpacer()
        this.outputText = addText("(Tap Send)").model


        addSpacer()
    }

    fun onSendPressed() {
        val systemPrompt = this.systemPromptInput.value
        val userInput = this.userInputField.value

        // Text made only of whitespace counts as blank, so "   " is rejected here before any
        // request is made.
        if (systemPrompt.isBlank() || userInput.isBlank()) {
            showToast("System prompt and user input are required.")
            return
        }

        outputText.text = MNString.fromString("Loading...")


        scope.launch {
            getChatCompletionYesNo(
                systemPrompt = systemPrompt,
                userInput = userInput
            ).onSuccess {
                // The boolean is shown through toString, so the user sees "true" or "false".
                outputText.text = MNString.fromString(it.toString())
            }.onFailure {
                Timber.e("AI Chat Completion Failed: $it")
                showToast("An error occurred when calling AI.")
                outputText.text = MNString.fromString("(Error)")
            }
        }
    }
}
