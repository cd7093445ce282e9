package chat

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.data.Conversation
import java.io.Serializable

/**
 * A chat message was sent (kind 1 the first message of a new pair conversation, kind 2 a message
 * of an existing one): the sender's follow-up runs; the conversation takes the new message through
 * its realtime events.
 */
class ChatConversationCallback(
    val conversation: Conversation,
    val callback: MNAction,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        callback.run()
    }
}
