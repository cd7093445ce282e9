/*
 * Groups emoji reactions with their click handlers for the UI. Every field defaults to an empty
 * list or a no-op, so callers set only what they need.
 */
package com.syrino.android.features.chat.compose.models

import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData

data class ChatReactionsModel(
    val reactions: List<EmojiReactionData> = listOf(),
    val onReactionClicked: (EmojiReactionData) -> Unit = {},
    val onReactionLongClicked: (EmojiReactionData) -> Unit = {},
    val currentUserReactions: List<CurrentUserEmojiReactionData> = listOf(),
    val onAddReactionClicked: () -> Unit = { },
)
