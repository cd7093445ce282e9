/*
 * Builds a conversation starter model from a conversation and hands it to
 * ChatConversationStarterComponent, which fetches the suggested text. A fetched text replaces the
 * content of the conversation's draft, and a failed fetch shows an error dialog.
 */
package com.syrino.android.features.chat.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.ui.utils.DialogUtil

/**
 * The conversation starter of a conversation: the suggested message becomes the draft in its
 * composer.
 */
@Composable
fun ConversationStarterComponent(conversation: Conversation, modifier: Modifier = Modifier) {
    // Keyed on the conversation, so the model and its callbacks are built again only when a
    // different conversation is passed. If there is no draft repository for the key, the safe call
    // drops the fetched text.
    val model = remember(conversation) {
        ChatConversationStarterModel(
            recipientId = conversation.recipientId,
            conversationStartersUseCase = conversation.getConversationStarterUseCase,
            onConversationStarterFetched = { text ->
                DraftRepository[conversation.draftRepositoryKey]?.content = text
            },
            onConversationStarterFetchError = { DialogUtil.showError(R.string.chat_start_conversation_error) },
        )
    }
    ChatConversationStarterComponent(model, modifier)
}
