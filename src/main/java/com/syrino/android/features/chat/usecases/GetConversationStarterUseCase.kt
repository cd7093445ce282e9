package com.syrino.android.features.chat.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/**
 * Gives a suggested first message for a conversation with the recipient.
 */
interface GetConversationStarterUseCase {
    suspend operator fun invoke(recipientId: Long?): SimpleResult<String, CommandError>
}
