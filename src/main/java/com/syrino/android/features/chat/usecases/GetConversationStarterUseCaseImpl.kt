/*
 * Fetches a suggested first message by passing the recipient to ConversationStarterService and
 * returning its result unchanged.
 */
package com.syrino.android.features.chat.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.services.ConversationStarterService

class GetConversationStarterUseCaseImpl(
    private val conversationStarterService: ConversationStarterService,
) : GetConversationStarterUseCase {
    /**
     * A null recipientId is passed on as it is.
     */
    override suspend fun invoke(recipientId: Long?): SimpleResult<String, CommandError> =
        conversationStarterService.fetch(recipientId)
}
