/*
 * Supplies pages of users who reacted to a post, identified by network, space and post ids, paging
 * forward only because no previous-page strategy is set.
 */
package com.syrino.android.features.chat.compose.models

import app.reactions.PostUsersReactionsLoader
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy

/** Data Model for fetching users list for a post */
class PostUsersReactionsPageableModel : BaseUsersReactionsPageableModel() {

    var networkId: Long = -1
    var spaceId: Long = -1
    var postId: Long = -1

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    /**
     * Each call builds a new loader around this model and casts its result.
     */
    override val nextPageLoadStrategy: PageLoadStrategy =
        PageLoadStrategy { PostUsersReactionsLoader(this).invoke() as PageLoadResult }
}
