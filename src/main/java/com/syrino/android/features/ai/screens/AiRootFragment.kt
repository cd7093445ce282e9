/*
 * Menu for the AI screens: it sets the page title and adds three buttons. Each button passes the
 * matching AiRoutes entry for the completion, items or yes/no screen to launchRoute.
 */
package com.syrino.android.features.ai.screens

import com.syrino.android.app.models.strings.MNString

class AiRootFragment: BaseAiFragment<AiRootFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle("Hackathon Test Jig")

        addButton(MNString.fromString("Chat Completion"), reaction = ::onChatCompletionPressed)
        addButton(MNString.fromString("Chat Completion Items"), reaction = ::onChatCompletionItemsPressed)
        addButton(MNString.fromString("Chat Completion Yes/No"), reaction = ::onChatCompletionYesNoPressed)
    }

    private fun onChatCompletionPressed() {
        launchRoute(AiRoutes.chatCompletion)
    }

    private fun onChatCompletionItemsPressed() {
        launchRoute(AiRoutes.chatCompletionItems)
    }

    private fun onChatCompletionYesNoPressed() {
        launchRoute(AiRoutes.chatCompletionYesNo)
    }
}
