package com.syrino.android.features.chat.component.detail

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One message row of the legacy conversation screen (text, emoji, image or video thumbnail, link
 * or file; see the components in the message package). [hasShadow] draws the bubble raised;
 * [onLinkClickedHandler] gets the url of a link tapped in a text message.
 */
class ChatMessageModel : BaseComponentModel<ChatMessageModel>()
{
    var message: ChatMessageData = ChatMessageData()
    var hasShadow: Boolean = false

    @Transient
    var onLinkClickedHandler: MNConsumer<String>? = null
}
