package com.syrino.android.features.chat.compose.models

import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCase

/**
 * The "start the conversation for me" button: who the first message is for, where to get it,
 * and what to do with it.
 */
data class ChatConversationStarterModel(
    val recipientId: Long?,
    val conversationStartersUseCase: GetConversationStarterUseCase,
    val onConversationStarterFetched: (String) -> Unit,
    val onConversationStarterFetchError: (CommandError) -> Unit,
)
