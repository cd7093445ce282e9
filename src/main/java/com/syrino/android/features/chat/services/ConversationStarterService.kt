package com.syrino.android.features.chat.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/**
 * Asks for a suggested first message to a member (or, with no recipient, to a group).
 */
interface ConversationStarterService {
    suspend fun fetch(recipientId: Long?): SimpleResult<String, CommandError>
}
