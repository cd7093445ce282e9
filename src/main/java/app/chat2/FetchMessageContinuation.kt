package app.chat2

import com.syrino.android.features.chat.data.Conversation

/**
 * Private suspend alias that returns what fetchMessageData gives for this conversation.
 */
private suspend fun Conversation.fetchMessage() = fetchMessageData()
