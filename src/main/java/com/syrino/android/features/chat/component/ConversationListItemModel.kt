package com.syrino.android.features.chat.component

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The conversation one row of the conversation list shows.
 */
class ConversationListItemModel(
    var conversation: Conversation = Conversation.empty(),
) : BaseComponentModel<ConversationListItemModel>()
