package app.chat

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.data.json.chat.ChatMessageData

/** An emoji picked for a chat message: the conversation adds or removes that reaction on it. */
class EmojiReactionCallback(
    private val conversation: Conversation,
    private val message: ChatMessageData,
    private val kind: Int
) : (String) -> Unit {
    override fun invoke(emoji: String) {
        conversation.updateMessageReaction(message.id, emoji)
    }
}
