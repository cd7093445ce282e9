/*
 * Wraps Conversations.fetchNext as a suspend callable and returns its result.
 */
package app.chat2

import com.syrino.android.features.chat.data.Conversations

class FetchNextPage {
    suspend operator fun invoke() = Conversations.fetchNext()
}
