package app.chat2

import com.syrino.android.features.chat.data.Conversation

/**
 * Wraps this conversation's fetchNext in a suspend lambda that can be invoked later.
 */
private fun Conversation.fetchNextFunction(): suspend () -> Any? = { fetchNext() }
