/*
 * Opens a conversation by its root id. The conversation is fetched or taken from Conversations,
 * and then GoToMessageChatConsumer copies the go-to-message data from the given conversation onto
 * the result and navigates to the chat. errorHandler receives fetch failures and also serves as
 * the navigation's onError.
 */
package com.syrino.android.contexts

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations

suspend inline fun MainActivity.conversationOpen(conversation: Conversation, errorHandler: MNConsumer<CommandError>, keepStack: Boolean, animate: Boolean, onSuccess: MNAction)
{
    val conversationId = conversation.rootConversationId
    Conversations.getOrFetch(this, conversationId,
            onSuccess = GoToMessageChatConsumer(
            conversation,
            keepStack,
            animate,
            onSuccess,
            errorHandler
            ),
            onError = errorHandler
    )
}
