/*
 * Each read of the property returns a new block that loads the next conversation page and discards
 * the result.
 */
package app.actions7

import com.syrino.android.features.chat.data.Conversations
import kotlinx.coroutines.CoroutineScope

val fetchNextConversation: suspend CoroutineScope.() -> Unit
    get() = { Conversations.fetchNext() }
