package com.syrino.android.features.chat.component.detail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The "… is typing" line under a conversation.
 */
class ChatTypingComponent(model: ChatTypingModel) : BaseComponent<ChatTypingComponent, ChatTypingModel>(model) {

    private var typingText: TextView? = null

    override fun getLayoutResource(): Int = R.layout.component_chat_typing

    override fun onInitializeLayout(view: View) {
        val text = TextView(view.context)
        (view as ViewGroup).addView(text)
        typingText = text
    }

    override fun onPopulateView() {
        val names = model.typingNames
        typingText?.text = when (names.size) {
            0 -> ""
            1 -> "${names[0]} is typing…"
            else -> "${names.joinToString(", ")} are typing…"
        }
    }
}
