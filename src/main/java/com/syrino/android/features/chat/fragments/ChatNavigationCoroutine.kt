/*
 * Sends a NavigateToChat command for the given conversation on the fragment's navigation bus;
 * because invoke is a suspend operator, it must be called from a coroutine.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.chat.data.Conversation

class ChatNavigationCoroutine(
    private val fragment: ConversationListFragment,
    private val conversation: Conversation
) {
    suspend operator fun invoke() {
        fragment.navigationBus.send(
            NavigateToChat(conversation)
        )
    }
}
