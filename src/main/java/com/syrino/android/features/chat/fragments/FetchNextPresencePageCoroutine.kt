/*
 * Loads the next page of member presence and routes the outcome. NoOp and Error both return the
 * avatar bar model to idle, and Error's details are discarded. Success hands the loaded count to
 * the fragment's memberPresenceFetchNextOnSuccess consumer. The scope argument is never used.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.ui.components.AvatarBarModel

import kotlinx.coroutines.CoroutineScope

class FetchNextPresencePageCoroutine(
    private val presence: MemberPresence,
    private val fragment: BaseConversationDetailFragment,
    private val model: AvatarBarModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = presence.nextPageLoadStrategy.fetchMore()
        when (result) {
            PageLoadResult.NoOp -> {
                model.markIdle()
            }

            is PageLoadResult.Error -> {
                model.markIdle()
            }

            is PageLoadResult.Success -> {
                // The model is not marked idle on this path; the count is simply passed on.
                fragment.memberPresenceFetchNextOnSuccess.accept(result.count)
            }
        }
    }
}
