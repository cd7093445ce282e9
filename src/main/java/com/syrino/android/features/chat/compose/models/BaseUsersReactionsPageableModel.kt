package com.syrino.android.features.chat.compose.models

import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.generic.ListIndexablePageableModel

/**
 * Pages of the members who reacted with one emoji; each subclass knows what was reacted to (a
 * post, a comment or a message) and how to load the next page.
 */
abstract class BaseUsersReactionsPageableModel : ListIndexablePageableModel<PersonTinyData>()
