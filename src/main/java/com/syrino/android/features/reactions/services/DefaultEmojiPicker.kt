/*
 * Draws the AndroidX emoji2 EmojiPickerView inside Compose, taking its column count, maximum
 * height and selection callback from a DefaultEmojiPickerModel.
 */
package com.syrino.android.features.reactions.services

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.emoji2.emojipicker.EmojiPickerView

import com.syrino.android.features.reactions.models.DefaultEmojiPickerModel

class DefaultEmojiPicker(val model: DefaultEmojiPickerModel) : BaseEmojiPicker() {
    @Composable
    override fun EmojiPickerContent(modifier: Modifier) {
        AndroidView(
            factory = { context ->
                EmojiPickerView(context).apply {
                    this.emojiGridColumns = model.emojiPickerSize.columnCount
                    this.setOnEmojiPickedListener { emoji ->
                        model.onEmojiSelected(emoji.emoji)
                    }
                }
            },
            modifier = modifier
                .fillMaxWidth()
                .heightIn(max = model.emojiPickerSize.maxHeight),
        )
    }
}
