/*
 * Serves two unrelated two-argument callbacks chosen by the selector, and reads context, handler
 * and payload differently for each. Selector 0 treats them as an edit model, a billing address
 * composite and a text consumer: it forwards each text change and then refreshes form completion.
 * Other selectors treat them as a conversation, a subscription handler and a message body, and
 * send the message either into an existing conversation or as the first message that creates one.
 */
package app.callbacks.dispatch3

import chat.ChatConversationCallback
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Selector 0 reacts to a billing address text edit; any other selector sends a chat message,
 * either as the first message of a new pair/group/thread or as a regular message.
 */
public class ChatOrEditConsumer(
  val context: Any,
  val handler: SubscriptionHandler,
  val payload: Any,
  val selector: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {
  override fun accept(t: Any?, u: Any?) {
    when (selector) {
      0    -> {
        val model = t as EditModel
        val it = u as String
        val composite = handler as BillingAddressComposite
        // An error is cleared only when the new text is not blank and the context model currently
        // has one; blank text leaves any error in place.
        if (!it.isBlank() && (context as EditModel).hasError) {
          (context as EditModel).clearLeftMessageErrorAndSignal()
        }

        (payload as MNConsumer<Any?>).accept(it)
        // This runs after the consumer, so any field the consumer writes is already set when
        // completion is checked.
        composite.updateFormCompletion()
      }
      else -> {
        val callback = t as MNAction
        val conversationClearedCallback = u as MNConsumer<Any?>
        val conversation = context as Conversation
        val singleUser = conversation.isSingleUser
        val subscriptionHandler = handler
        val body = payload as ChatMessageBody
        // True only for an existing conversation, meaning not a new single-user or group chat and
        // not a new thread. For example, a new group chat gives false and takes the first-message
        // path, while an existing single-user chat that is not a new thread gives true.
        val validPairIdAndNotNewThread =
          !((singleUser || conversation.isGroupChat()) && conversation.isNew()) && !conversation.isNewThread()
        if (validPairIdAndNotNewThread) {
          // Existing conversations are addressed by id and messageId, and the callback gets the
          // integer 2, where the first-message path passes 1.
          NetworkPresenter.sendMessage(
            subscriptionHandler,
            conversation.id,
            body,
            conversation.messageId,
            ChatConversationCallback(
              conversation,
              callback,
              2
            ),
            conversationClearedCallback
          )
        } else {
          // This analytics event is sent only on the path that creates a conversation.
          LegacyAnalytics.sendGAEvent("user_content_interaction", "create_message", null)
          NetworkPresenter.sendFirstPairMessage(
            subscriptionHandler,
            body,
            ChatConversationCallback(
              conversation,
              callback,
              1
            ),
            conversationClearedCallback
          )
        }
      }
    }
  }
}
