package com.syrino.android.features.chat.fragments

import kotlinx.coroutines.CoroutineScope
import com.syrino.android.features.chat.data.Conversation

/**
 * Runs after the root of a thread changed: the thread screen reloads, so what it allows (such as
 * private chat) follows the root. When refresh is false nothing is reloaded.
 */
class RootConversationUpdateCoroutine(
    private val conversation: Conversation,
    private val fragment: BaseConversationDetailFragment,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val refresh: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (refresh && fragment.conversation.id == conversation.id) fragment.refresh()
    }
}
