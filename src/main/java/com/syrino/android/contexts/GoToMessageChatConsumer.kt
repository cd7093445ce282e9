package com.syrino.android.contexts

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

// Copies the go-to-message data of the original conversation onto the fetched one, then navigates to it.
class GoToMessageChatConsumer(
        val conversation: Conversation,
        val keepStack: Boolean,
        val animate: Boolean,
        val onSuccess: MNAction?,
        val onError: MNConsumer<CommandError>?
) : MNConsumer<Any?>, Serializable
{
    // The argument must be a Conversation, or the cast throws.
    override fun acceptThrows(`object`: Any?)
    {
        val goToConversation = `object` as Conversation

        // Keeps the message id from the original conversation. The reply target prefers its
        // messageId and falls back to the stored replyToId only when messageId is null.
        goToConversation.goToMessageData =
            Conversation.GoToMessageData(
                conversation.goToMessageData.messageId,
                conversation.messageId ?: conversation.goToMessageData.replyToId
            )
        // Navigates only after the go-to data is copied, so the chat opens at the intended
        // message.
        // NavigateToChat has no animation option; [animate] is not used by it.
        sendNavigationCommand(NavigateToChat(goToConversation, keepStack, onSuccess = onSuccess ?: MNAction { }, onError = onError))
    }
}
