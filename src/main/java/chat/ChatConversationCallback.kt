package chat

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversation
import java.io.Serializable

/**
 * A chat message was sent (kind 1 the first message of a new pair conversation, kind 2 a message
 * of an existing one): the conversation takes the answer (the new conversation with its message, or
 * the message), then the sender's follow-up runs.
 */
class ChatConversationCallback(
    val conversation: Conversation,
    val callback: MNAction,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        if (kind == 1) conversation.onConversationFetched(callback, t as ConversationData)
        else conversation.applyMessageResult(callback, t as ChatMessageData)
    }
}
