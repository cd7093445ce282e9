/*
 * Builds a coroutine block that loads the next page of conversations and reports the outcome: an
 * error page goes to onError, and both other results run action.
 */
package app.actions7

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.chat.data.Conversations
import kotlinx.coroutines.CoroutineScope

fun fetchNextConversationWithCallbacks(
    action: MNAction,
    onError: MNConsumer<CommandError>
): suspend CoroutineScope.() -> Unit = {
    val page = Conversations.fetchNext()
    when (page) {
        is PageLoadResult.Error -> onError.accept(page.error)

        // NoOp and Success take the same path, so action cannot tell whether a page was actually
        // loaded.
        PageLoadResult.NoOp -> action.run()

        is PageLoadResult.Success -> {
            action.run()
        }
    }
}
