/*
 * Turns NetworkPresenter's callback-based message requests into suspend functions that return a
 * SimpleResult. Each method creates a CompletableDeferred and starts the request, passing
 * MBApplication.mainActivity first. It then suspends on await until the success or error callback
 * completes the deferred with Success or Failure. The methods share no state, so their calls need
 * no ordering. They differ only in which messages they request: a single message, messages
 * relative to an id, messages after a minimum id or messages before a maximum id.
 */
package com.syrino.android.features.chat.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class ChatMessagesServiceImpl : ChatMessagesService {
    override suspend fun fetchMessage(
        conversationId: Long,
        messageId: Long,
        areThreadsEnabled: Boolean
    ): SimpleResult<ChatMessageData, CommandError> {
        // Only the first complete call sets the value; a later one returns false and is ignored,
        // so if both callbacks ran, the first outcome would stand.
        val deferred = CompletableDeferred<SimpleResult<ChatMessageData, CommandError>>()
        NetworkPresenter.getMessage(
            MBApplication.mainActivity,
            conversationId,
            messageId,
            areThreadsEnabled,
            { data -> deferred.complete(SimpleResult.Success(data)) },
            { error -> deferred.complete(SimpleResult.Failure(error)) }
        )
        // Suspends the caller until one of the two callbacks completes the deferred.
        return deferred.await()
    }

    override suspend fun fetchMessagesRelativeToId(
        conversationId: Long,
        reconnected: Boolean,
        pageSize: Int,
        messageId: Long,
        replyToId: Long?,
        areThreadsEnabled: Boolean
    ): SimpleResult<ListData<ChatMessageData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<ListData<ChatMessageData>, CommandError>>()
        // The presenter takes messageId and replyToId before reconnected and pageSize, which is
        // not this method's parameter order, so arguments are reordered here.
        NetworkPresenter.getMessagesRelativeToId(
            MBApplication.mainActivity,
            conversationId,
            messageId,
            replyToId,
            reconnected,
            pageSize,
            areThreadsEnabled,
            { data -> deferred.complete(SimpleResult.Success(data)) },
            { error -> deferred.complete(SimpleResult.Failure(error)) }
        )
        return deferred.await()
    }

    override suspend fun fetchNextMessages(
        conversationId: Long,
        reconnected: Boolean,
        pageSize: Int,
        minMessageId: Long,
        replyToId: Long?,
        areThreadsEnabled: Boolean
    ): SimpleResult<ListData<ChatMessageData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<ListData<ChatMessageData>, CommandError>>()
        // minMessageId goes in the id slot, and replyToId is forwarded unchanged, null included.
        NetworkPresenter.getNextMessages(
            MBApplication.mainActivity,
            conversationId,
            minMessageId,
            replyToId,
            reconnected,
            pageSize,
            areThreadsEnabled,
            { data -> deferred.complete(SimpleResult.Success(data)) },
            { error -> deferred.complete(SimpleResult.Failure(error)) }
        )
        return deferred.await()
    }

    override suspend fun fetchPreviousMessages(
        conversationId: Long,
        reconnected: Boolean,
        pageSize: Int,
        maxMessageId: Long?,
        replyToId: Long?,
        areThreadsEnabled: Boolean
    ): SimpleResult<ListData<ChatMessageData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<ListData<ChatMessageData>, CommandError>>()
        // Unlike the id parameters of the other fetch methods, maxMessageId is nullable, and it is
        // passed through as is.
        NetworkPresenter.getPreviousMessages(
            MBApplication.mainActivity,
            conversationId,
            maxMessageId,
            replyToId,
            reconnected,
            pageSize,
            areThreadsEnabled,
            { data -> deferred.complete(SimpleResult.Success(data)) },
            { error -> deferred.complete(SimpleResult.Failure(error)) }
        )
        return deferred.await()
    }
}
