package com.syrino.android.features.chat.component.start

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The "start a new chat" row at the top of the chats list; a tap runs the click handler. */
class StartNewChatModel : BaseComponentModel<StartNewChatModel>()
{
    var title: MNString = MNString.fromString("Start a new chat")
}
