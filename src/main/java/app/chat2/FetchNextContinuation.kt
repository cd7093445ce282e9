package app.chat2

import com.syrino.android.features.chat.data.Conversation

/**
 * Private suspend alias that returns the result of this conversation's fetchNext.
 */
private suspend fun Conversation.fetchNextPage() = fetchNext()
