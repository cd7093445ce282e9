/*
 * Pages the users' reactions on one comment, forward only, through a loader built around this
 * model.
 */
package com.syrino.android.features.chat.compose.models

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import app.reactions.CommentUsersReactionsLoader

class CommentUsersReactionsPageableModel
    : BaseUsersReactionsPageableModel() {

    // -1 stays in both ids until a caller assigns real values.
    var postId: Long = -1L
    var commentId: Long = -1L

    // A null strategy here means there is no backward paging.
    override val previousPageLoadStrategy: PageLoadStrategy? = null
    // Each load builds a fresh loader from this model and casts its result to PageLoadResult.
    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { CommentUsersReactionsLoader(this).invoke() as PageLoadResult }
}
