/*
 * Keeps a list of Avatar entries that pages only forward. Previous-page loading is switched off
 * with a null strategy, and next pages come from a SuggestedMembersPageLoader that is given this
 * model.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

import pagination.SuggestedMembersPageLoader

import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar

class CompleteSuggestedMembersModel: ListIndexablePageableModel<Avatar>() {
    override val previousPageLoadStrategy: PageLoadStrategy? = null
    override val nextPageLoadStrategy: PageLoadStrategy =
        PageLoadStrategy(SuggestedMembersPageLoader(this, null))

    /**
     * Runs the base clear first, then clears the next-page strategy, so the items and the paging
     * state are emptied together.
     */
    override fun clear() {
        super.clear()
        nextPageLoadStrategy.clear()
    }
}
