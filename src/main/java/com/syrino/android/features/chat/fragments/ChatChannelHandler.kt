package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversations

/** Presents the chat list again once a space chat was left, so it shows what was read or sent there. */
object ChatChannelHandler {
    fun presentChat() = Conversations.notifyConversationUpdated()
}
