package chat

import com.syrino.android.features.chat.data.Conversation

/** Receives the conversation of a live space once it has been fetched. */
typealias ConversationHandler = (Conversation) -> Unit
