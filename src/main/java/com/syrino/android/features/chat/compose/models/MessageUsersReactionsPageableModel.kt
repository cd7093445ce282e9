/*
 * Supplies pages of users who reacted to a chat message, paging forward only because no
 * previous-page strategy is set.
 */
package com.syrino.android.features.chat.compose.models

import app.reactions.MessageUsersReactionsLoader
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy

/** Data Model for fetching users list for a conversation */
class MessageUsersReactionsPageableModel : BaseUsersReactionsPageableModel() {

    var conversationId: Long = -1
    var messageId: Long = -1

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    /**
     * Each call builds a new loader around this model and casts its result.
     */
    override val nextPageLoadStrategy: PageLoadStrategy =
        PageLoadStrategy { MessageUsersReactionsLoader(this).invoke() as PageLoadResult }
}
