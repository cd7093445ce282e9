/*
 * Asks Conversations.refresh to refresh the fragment's conversation by its id and passes an empty
 * completion callback.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversations

import kotlinx.coroutines.CoroutineScope

class RefreshConversationCoroutine(
    private val fragment: BaseConversationDetailFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.conversation.apply {
            Conversations.refresh(
                fragment,
                id,
                { fragment.conversation },
                { }
            )
        }
    }
}
