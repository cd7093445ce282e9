package com.syrino.android.features.chat.model

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The conversation a conversation screen shows, kept across configuration changes.
 */
class BaseConversationDetailModel(val conversation: Conversation) : ViewModel() {

    val conversationId: Long get() = conversation.id

    /** Who a reply goes to, as the composer's hint names them. */
    val messageRecipient: String
        get() = conversation.pairedMember?.firstName ?: conversation.title

    /** Reloads the conversation; "nothing to load" counts as done. */
    suspend fun refreshConversationActionCoroutine(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        when (val result = conversation.refresh()) {
            is PageLoadResult.Success, PageLoadResult.NoOp -> onSuccess.run()
            is PageLoadResult.Error -> onError.accept(result.error)
        }
    }

    /** Builds the model from the screen's arguments (the conversation under "conversation"). */
    class Factory(private val arguments: Bundle?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            BaseConversationDetailModel(
                arguments?.getSerializable("conversation") as? Conversation ?: Conversation.empty()
            ) as T
    }
}
