/*
 * Loads the next page of member presence and routes the outcome. A successful page passes its
 * count to the fragment's next-page success consumer. An error or a no-op result returns the
 * avatar bar model to idle.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.ui.components.AvatarBarModel

import kotlinx.coroutines.CoroutineScope

internal class LoadNextMembersPageLambda(
    private val presence: MemberPresence,
    private val fragment: LegacyBaseConversationDetailFragment,
    private val model: AvatarBarModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // fetchMore suspends, so the result is only checked after the page load has finished.
        when (val result = presence.nextPageLoadStrategy.fetchMore()) {
            is PageLoadResult.Success -> {
                fragment.memberPresenceFetchNextOnSuccess.accept(result.count)
            }

            is PageLoadResult.Error, PageLoadResult.NoOp -> {
                // Error and NoOp take the same path: no error is surfaced, and the only effect is
                // that the model goes back to idle.
                this.model.markIdle()
            }
        }
    }
}
