/*
 * Refreshes the thread conversation's message data, then rebuilds the composer hint from the view
 * model's message recipient.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

import kotlinx.coroutines.CoroutineScope

internal class RefreshComposerHintSuspend(
    private val fragment: ThreadConversationDetailFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.apply {
            // The fetch is awaited before the hint is built, so the hint uses the recipient only
            // after the conversation data has been refreshed.
            conversation.fetchMessageData()

            composer.model.apply {
                val hint = MNString.fromStringRes(R.string.type_message_to, viewModel.messageRecipient)
                setHintText(hint)
                // The model is marked dirty only after the new hint text has been set.
                markDirty()
            }
        }
    }
}
