package com.syrino.android.features.chat.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.result.SimpleResult

/**
 * Gives the next page of a conversation's messages: around anchorId when one is given, else after
 * minMessageId, else before maxMessageId (the newest page when that is null too).
 */
interface GetMessagesUseCase {
    suspend operator fun invoke(
        conversationId: Long,
        anchorId: Long?,
        reconnected: Boolean,
        pageSize: Int,
        minMessageId: Long?,
        maxMessageId: Long?,
        replyToId: Long?,
        areThreadsEnabled: Boolean,
    ): SimpleResult<ListData<ChatMessageData>, CommandError>
}
