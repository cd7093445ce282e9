package com.syrino.android.features.chat.fragments

import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.CoroutineScope
import com.syrino.android.features.chat.data.Conversation

/**
 * Opens a conversation from a conversation screen (a thread of one of its messages, say);
 * inputFocused puts the cursor in its composer.
 */
class ConversationOpenCoroutine(
    private val conversation: Conversation,
    private val fragment: BaseConversationDetailFragment,
    private val inputFocused: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MBApplication.navigationBus.send(NavigateToChat(conversation, inputFocused = inputFocused))
    }
}
