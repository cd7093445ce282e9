package app.chat2

import com.syrino.android.features.chat.data.Conversation

/**
 * Suspending shorthand that forwards to fetchConversationStarter on this conversation.
 */
private suspend fun Conversation.fetchStarter() = fetchConversationStarter()
