/*
 * Refreshes the fragment's conversation and reports the outcome through callbacks. Success and
 * NoOp both run the action. Error passes its CommandError to the consumer. The scope argument is
 * never used.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult

import kotlinx.coroutines.CoroutineScope

class RefreshConversationActionCoroutine(
    private val fragment: BaseConversationDetailFragment,
    private val action: MNAction,
    private val consumer: MNConsumer<CommandError>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = fragment.conversation.refresh()) {
            is PageLoadResult.Success -> {
                action.run()
            }

            // NoOp is handled like Success, so the caller cannot tell whether anything was loaded.
            PageLoadResult.NoOp -> {
                action.run()
            }

            is PageLoadResult.Error -> {
                consumer.accept(result.error)
            }
        }
    }
}
