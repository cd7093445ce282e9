package com.syrino.android.features.chat.compose

import com.syrino.android.features.chat.compose.models.ChatMessageModel

/**
 * What the parts of a chat message (header, body, separators, replies bar) draw from.
 */
interface ChatMessageScope {
    val model: ChatMessageModel
}
