package com.syrino.android.features.chat.component

import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The empty conversation list; its button (start a conversation) is this model's click.
 */
class ConversationsListEmptyModel : BaseComponentModel<ConversationsListEmptyModel>() {
    fun onCreateButtonPressed(button: LegacyButtonModel) {
        signalClick()
    }
}
