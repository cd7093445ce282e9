/*
 * Immutable snapshot of what a reactions bar shows and the callbacks it fires; every field has an
 * empty, false or no-op default, so callers pass only what differs.
 */
package com.syrino.android.features.reactions.models

import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData

data class ReactionsBarModel(
    val reactions: List<EmojiReactionData> = listOf(),
    val onReactionClicked: (EmojiReactionData) -> Unit = {},
    val onReactionLongClicked: (EmojiReactionData) -> Unit = {},
    val currentUserReactions: List<CurrentUserEmojiReactionData> = listOf(),
    val onAddReactionClicked: () -> Unit = {},
    val showEmptyPickerButton: Boolean = false,
    val showContrastText: Boolean = false
)
