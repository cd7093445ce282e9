/*
 * Opens the conversation a deep link names, passing the message and reply ids from the context.
 */
package app.deeplink

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations

suspend fun openConversationAction(
    context: DeepLinkContext,
    ignoreCache: Boolean
) {
    // The conversation id is context.spaceId; success goes to DeepLinkDispatchConsumer with
    // ignoreCache, failure to branch 6 of DeepLinkPostCallback.
    Conversations.getOrFetch(
        handler = FragmentNavigator.getSubscriptionHandler(),
        conversationId = context.spaceId,
        goToMessageData = Conversation.GoToMessageData(
            messageId = context.messageIdParam,
            replyToId = context.replyToIdParam
        ),
        onSuccess = DeepLinkDispatchConsumer(context, ignoreCache),
        onError = DeepLinkPostCallback(context, 6),
    )
}
