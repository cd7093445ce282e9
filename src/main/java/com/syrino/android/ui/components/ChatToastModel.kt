package com.syrino.android.ui.components

/**
 * The toast announcing a new chat message: the sender's avatar with the conversation and message.
 */
class ChatToastModel : ToastModel()
{
    var avatarUrl: String = ""
}
