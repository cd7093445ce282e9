/*
 * Asks the fragment's conversation to fetch a conversation starter. The button model and action
 * are passed through to the two result consumers.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel

import app.actions2.DispatchConsumer

class ConversationStarterFetcher(
    private val fragment: LegacyBaseConversationDetailFragment,
    private val model: ButtonModel,
    private val action: MNAction
) {
    /**
     * The conversation is read when the call runs, not when the fetcher is built. This must be
     * called from a coroutine.
     */
    suspend fun fetchStarter() {
        val conversation = fragment.conversation
        val dispatchConsumer = DispatchConsumer(model, fragment, 22, action)
        val multiplexConsumer = MultiplexConsumer(model, action, 1)
        conversation.fetchConversationStarter(dispatchConsumer, multiplexConsumer)
    }
}
