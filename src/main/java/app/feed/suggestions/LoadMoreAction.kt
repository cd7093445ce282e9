package app.feed.suggestions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard

/**
 * Loads more members and runs callback on success
 */
class LoadMoreAction(
    private val card: LargeLocationPromptCard,
    private val action: MNAction
) {

    /**
     * Fetches next page of data and calls action upon success
     */
    suspend fun run() {
        // A null strategy yields null, which is treated the same as an error or no-op.
        val result = card.completeSuggestedMembersModel.nextPageLoadStrategy?.fetchMore()
        // Only a successful page runs the action; errors are swallowed silently here.
        when (result) {
            is PageLoadResult.Success -> action.run()

            is PageLoadResult.Error,
            PageLoadResult.NoOp,
            null -> Unit
        }
    }
}
