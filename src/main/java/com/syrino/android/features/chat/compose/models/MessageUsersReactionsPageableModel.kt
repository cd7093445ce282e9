package com.syrino.android.features.chat.compose.models

import app.reactions.MessageUsersReactionsLoader
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.PageableData
import com.syrino.android.data.json.PersonTinyData

/** Data Model for fetching users list for a conversation */
class MessageUsersReactionsPageableModel : BaseUsersReactionsPageableModel() {

    /**
     * The ids start at -1 and are expected to be set before the first page loads.
     */
    var conversationId: Long = -1
    var messageId: Long = -1

    override val previousPageLoadStrategy: PageLoadStrategy<PageableData<PersonTinyData>>? = null

    /**
     * Only forward paging is offered, because the previous-page strategy is null.
     */
    override val nextPageLoadStrategy: PageLoadStrategy<PageableData<PersonTinyData>> =
        PageLoadStrategy(MessageUsersReactionsLoader(pageableModel = this))
}
