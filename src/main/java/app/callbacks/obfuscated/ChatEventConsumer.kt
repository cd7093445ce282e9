/*
 * Reacts to chat events for one Conversation, with the subtype fixed at construction deciding how
 * the incoming value is cast and handled. A toast tap logs an analytics event and opens the chat.
 * New messages and reaction updates go straight to the conversation on the caller's thread.
 * Removals, replies, typing events and subtype 5 messages are posted to the UI thread.
 */
package app.callbacks.obfuscated

import app.bindings.LambdaDispatcher
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.ChatMessageReplyData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.reactions.data.CurrentUserReactionsResponse
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.ChatToastModel
import com.syrino.android.utils.sendNavigationCommand
import app.chat2.DispatchLambda
import java.io.Serializable
import timber.log.Timber

/**
 * Listener for various chat messages
 */
class ChatEventConsumer(
  @JvmField val conversation: Conversation,
  @JvmField val subtype: Int,
) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(data: Any?) {
    when (subtype) {
      0 -> {
        data as ChatToastModel
        val analyticsContext = "new space chat message in toast notification"
        val analyticsVerb = "click"
        val analyticsObject = "chat"
        // The event's label is the ID of the conversation's last message, read at the moment the
        // toast is tapped.
        LegacyAnalytics.sendEvent(
          analyticsContext, analyticsVerb, analyticsObject,
          conversation.lastMessage.id.toString()
        )
        // Closes any toast popup that is shown before navigating; when none is shown, the safe
        // call skips this step.
        ToastUtil.popupWindow?.dismiss()
        sendNavigationCommand(NavigateToChat(conversation))
      }
      1 -> {
        conversation.handleMessageEvent(data as ChatMessagePayload)
      }
      2 -> {
        val removed = data as ChatRemovedData
        AppUtil.runOnUiThread(DispatchLambda(conversation, removed, 1))
      }
      3 -> {
        val reply = data as ChatMessageReplyData
        AppUtil.runOnUiThread(DispatchLambda(reply, conversation, 0))
      }
      4 -> {
        val user = data as TypingEventData
        Timber.d("Typing Event Detected from User ${user.user.name}")
        AppUtil.runOnUiThread(LambdaDispatcher(conversation, user, 29))
      }
      5 -> {
        val messageData = data as ChatMessagePayload
        AppUtil.runOnUiThread(DispatchLambda(conversation, messageData, 2))
      }
      else -> {
        // Every subtype other than 0 to 5, negative values included, lands here and replaces the
        // current user's reactions.
        conversation.setCurrentUserReactions(data as CurrentUserReactionsResponse)
      }
    }
  }
}
