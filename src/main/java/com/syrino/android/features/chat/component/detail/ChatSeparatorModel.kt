package com.syrino.android.features.chat.component.detail

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The time separator of the legacy conversation screen, shown above a message that comes after a
 * long gap. [timestamp] is the message's ISO 8601 creation time; nothing shows without
 * [hasTimestamp].
 */
class ChatSeparatorModel : BaseComponentModel<ChatSeparatorModel>()
{
    var hasShadow: Boolean = false
    var hasTimestamp: Boolean = true
    var timestamp: String = ""
}
