/*
 * Shows an emoji picker in a small popup dialog, passes the chosen emoji to a callback from the
 * caller and then closes. Body builds a new picker model whose selection callback forwards the
 * emoji and dismisses the dialog. It wraps that model in DefaultEmojiPicker and draws the picker's
 * content inside a tagged box.
 */
package com.syrino.android.features.reactions.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.syrino.android.features.reactions.models.DefaultEmojiPickerModel
import com.syrino.android.features.reactions.services.DefaultEmojiPicker
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

class EmojiPickerDialog constructor(
    popupLayoutState: PopupLayoutState,
    val onEmojiSelected: (String) -> Unit,
) : BaseSmallDialog<SmallDialogModel>(
    popupLayoutState,
) {

    /**
     * Convenience constructor that supplies a new PopupLayoutState(true), so callers only pass the
     * selection callback.
     */
    constructor(onEmojiSelected: (String) -> Unit) : this(PopupLayoutState(true), onEmojiSelected)

    override val viewModel: SmallDialogModel = SmallDialogModel()

    @Composable
    override fun SmallDialogScope.Body() {
        val emojiPickerModel = DefaultEmojiPickerModel().apply {
            // The caller's callback runs before dismiss(), so it receives the emoji while the
            // dialog is still open.
            this.onEmojiSelected = { emoji ->
                this@EmojiPickerDialog.onEmojiSelected.invoke(emoji)
                dismiss()
            }
        }
        val emojiPicker = DefaultEmojiPicker(emojiPickerModel)

        Box(
            modifier = Modifier.testTag("Emoji Picker Dialog"),
            contentAlignment = Alignment.TopStart,
        ) {
            emojiPicker.EmojiPickerContent(Modifier)
        }
    }
}
