/*
 * Suspend callable that fetches the previous page of one bound conversation.
 */
package app.chat2

import com.syrino.android.features.chat.data.Conversation

class FetchPreviousPage(private val conversation: Conversation) {
    suspend operator fun invoke() = conversation.fetchPrevious()
}
