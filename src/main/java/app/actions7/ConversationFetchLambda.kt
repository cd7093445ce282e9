package app.actions7

import com.syrino.android.features.chat.data.Conversations
import kotlinx.coroutines.CoroutineScope

// Coroutine block that loads the next page of conversations.
val conversationFetchLambda: suspend CoroutineScope.() -> Unit = {
    Conversations.fetchNext()
}
