package com.syrino.android.features.chat.model

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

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

    /** The highest unread count of the space's chat seen while the screen is up. */
    val messageCount = MessageCounter()

    /** The unread message count of [space]'s chat, as its indicators publish it. */
    fun getUnreadMessagesCount(space: SolmeBex): Flow<Int> =
        IndicatorsRepository.getIndicatorsFlow(space.id).map { it?.unreadMessageCount ?: 0 }

    /** Marks the chat [relatedId] read, as [Conversation.markRead] does; returns once the server answered. */
    suspend fun markMessagesAsRead(relatedId: Long) {
        val done = CompletableDeferred<Unit>()
        NetworkPresenter.markMessagesRead(null, relatedId, { countData ->
            if (relatedId == conversation.id) conversation.updateFromRealtime(countData)
            IndicatorsRepository.clearChatIndicator(relatedId)
            User.current().updateNetworkUnreadMessageCount(countData.networkUnreadMessageCount)
            MBApplication.getEventBus().send(NotificationUpdateEvent(false), MBApplication.getScope())
            done.complete(Unit)
        }, { done.complete(Unit) })
        done.await()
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
