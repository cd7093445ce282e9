package com.syrino.android.features.chat.compose.models

import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.generic.ListIndexablePageableModel

/**
 * Pages of the members who reacted with one emoji; each subclass knows what was reacted to (a
 * post, a comment or a message) and how to load the next page.
 */
abstract class BaseUsersReactionsPageableModel : ListIndexablePageableModel<PersonTinyData>()
{
    /** The emoji whose members are listed. */
    var baseEmoji: String = ""

    /** The next page to load; each loaded page moves it on by one. */
    var page: Int = 1

    val perPage: Int = PAGE_SIZE

    /** A refresh starts over from the first page. */
    override fun clear()
    {
        super.clear()
        page = 1
        nextPageLoadStrategy?.clear()
    }

    companion object
    {
        const val PAGE_SIZE = 25
    }
}
