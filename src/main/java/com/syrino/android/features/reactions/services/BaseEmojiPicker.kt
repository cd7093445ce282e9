/*
 * Defines emoji pickers as a composable that draws the picker, plus an optional recent-emoji
 * provider that defaults to null.
 */
package com.syrino.android.features.reactions.services

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.emoji2.emojipicker.RecentEmojiProvider

abstract class BaseEmojiPicker {
    @Composable
    abstract fun EmojiPickerContent(modifier: Modifier)

    open val recentEmojiProvider : RecentEmojiProvider?
        get() = null
}
