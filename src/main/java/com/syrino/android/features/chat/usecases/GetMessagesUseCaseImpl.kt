/*
 * Picks which ChatMessagesService page query to run from the ids given and returns that query's
 * result unchanged; every other argument is forwarded as it is.
 */
package com.syrino.android.features.chat.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.services.ChatMessagesService

class GetMessagesUseCaseImpl(private val chatMessagesService: ChatMessagesService) : GetMessagesUseCase {
    override suspend fun invoke(
        conversationId: Long,
        anchorId: Long?,
        reconnected: Boolean,
        pageSize: Int,
        minMessageId: Long?,
        maxMessageId: Long?,
        replyToId: Long?,
        areThreadsEnabled: Boolean,
    ): SimpleResult<ListData<ChatMessageData>, CommandError> = when {
        // anchorId wins over both bounds: with anchorId 50 and minMessageId 40, the page around 50
        // is fetched and minMessageId is ignored.
        anchorId != null -> chatMessagesService.fetchMessagesRelativeToId(
            conversationId, reconnected, pageSize, anchorId, replyToId, areThreadsEnabled
        )
        // Reached only without an anchor; when minMessageId is null too, maxMessageId goes to
        // fetchPreviousMessages even if it is null.
        minMessageId != null -> chatMessagesService.fetchNextMessages(
            conversationId, reconnected, pageSize, minMessageId, replyToId, areThreadsEnabled
        )
        else -> chatMessagesService.fetchPreviousMessages(
            conversationId, reconnected, pageSize, maxMessageId, replyToId, areThreadsEnabled
        )
    }
}
