/*
 * Turns a PageLoadResult into a call to one of two consumers for a fixed conversation, so the
 * consumers never see the result type.
 */
package app.chat2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.chat.data.Conversation

class PageLoadResultHandler(private val onSuccess: MNConsumer<Conversation>, private val conversation: Conversation, private val onError: MNConsumer<CommandError>): (PageLoadResult) -> Unit {
    override fun invoke(result: PageLoadResult) {
        when(result) {
            is PageLoadResult.Success -> onSuccess.accept(conversation)
            is PageLoadResult.Error -> onError.accept(result.error)
            // NoOp counts as success and still passes the conversation, so only Error reaches
            // onError.
            PageLoadResult.NoOp -> onSuccess.accept(conversation)
        }
    }
}
