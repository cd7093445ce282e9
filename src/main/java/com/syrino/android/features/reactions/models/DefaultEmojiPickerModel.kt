/*
 * Holds fixed defaults for an emoji picker: no background color, a medium size, and a selection
 * callback that does nothing until replaced.
 */
package com.syrino.android.features.reactions.models

import androidx.compose.ui.graphics.Color
import com.syrino.android.features.reactions.constants.DefaultEmojiPickerSize

class DefaultEmojiPickerModel {

    val backgroundColor: Color?
        get() = null

    var onEmojiSelected: (emoji: String) -> Unit = {}

    val emojiPickerSize: DefaultEmojiPickerSize = DefaultEmojiPickerSize.Medium
}
