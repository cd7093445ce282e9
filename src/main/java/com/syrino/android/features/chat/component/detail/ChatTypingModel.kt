package com.syrino.android.features.chat.component.detail

import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Who is typing in the conversation right now. A typing event adds the member; its decay (no
 * newer event within the wait) removes them.
 */
class ChatTypingModel : BaseComponentModel<ChatTypingModel>() {
    private val typingUsers = LinkedHashMap<Long, String>()

    val anyUsersTyping: Boolean get() = typingUsers.isNotEmpty()

    val typingNames: List<String> get() = typingUsers.values.toList()

    fun processTypingEvent(data: TypingEventData) {
        typingUsers[data.user.id] = data.user.name
    }

    fun processTypingDecayEvent(data: TypingEventData) {
        typingUsers.remove(data.user.id)
    }

    /** Shows the indicator for the member the typing event names. */
    fun show(data: TypingEventData) {
        processTypingEvent(data)
        show()
        markDirty()
    }
}
