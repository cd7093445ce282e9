/*
 * Runs the shared next-page load strategy and passes its PageLoadResult to the supplied callback.
 */
package app.chat2

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.chat.data.Conversations

class NextPageCallback(private val callback: (PageLoadResult) -> Unit) {
    suspend operator fun invoke() {
        callback(Conversations.nextPageLoadStrategy.fetchMore())
    }
}
