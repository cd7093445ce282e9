/*
 * Renders a full-width editable text area bound to the caller's TextFieldState and keeps its text
 * within customField.maxCharacters in two ways. The input transformation rejects user edits that
 * would exceed the limit. The effect truncates the text whenever it is found over the limit, which
 * covers edits that never pass through the transformation. A counter below the text appears only
 * while the field is focused, driven by the interaction source that the field and its decorator
 * share.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.customfields.models.CustomField

@Composable
fun LongTextCustomFieldScreen(
  actionbarContent: @Composable (() -> Unit)?,
  scrollState: ScrollState,
  customField: CustomField,
  inputText: MutableState<TextFieldState>,
) {
  // Rejects any edit that would push the text past the field's character limit
  val inputTransformation = remember {
    // The whole edit is rejected, not clipped: with a limit of 10 and 8 characters present,
    // pasting 3 characters gives length 11, so nothing is inserted.
    object : InputTransformation {
      override fun TextFieldBuffer.transformInput() {
        if (length > customField.maxCharacters) {
          revertAllChanges()
        }
      }
    }
  }
  // Null leaves the displayed text the same as the stored text.
  val outputTransformation = null
  // The same source is given to the field and read by the decorator, so focus changes reach the
  // counter.
  val interactionSource = remember { MutableInteractionSource() }

  // Keyed on the MutableState holder, so it restarts only for a different holder, while
  // snapshotFlow also sees a new TextFieldState assigned to inputText.value.
  LaunchedEffect(inputText) {
    snapshotFlow { inputText.value.text.toString() }
      .collect { text ->
        val trimmedInputText = text.take(customField.maxCharacters)

        // Example: with a limit of 5, "abcdefg" becomes "abcde". The replacement emits "abcde"
        // again, which now matches, so the loop stops.
        if (trimmedInputText != text) {
          inputText.value.edit {
            replace(0, length, trimmedInputText)
          }
        }
      }
  }

  Column(
    modifier = Modifier
      .background(color = MNTheme.colors.surface),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // The optional action bar sits above the text, inside the same surface-coloured column.
    actionbarContent?.invoke()
    // The scrollState passed here is the one the fragment's scroll checks query.
    BasicTextField(
      state = inputText.value,
      readOnly = false,
      outputTransformation = outputTransformation,
      textStyle = MNTheme.typography.bodyInput.style.copy(color = MNTheme.colors.textPrimary),
      interactionSource = interactionSource,
      inputTransformation = inputTransformation,
      modifier = Modifier
        .fillMaxWidth()
        .padding(MNTheme.spaces.spacing300),
      cursorBrush = SolidColor(MNTheme.colors.textPrimary),
      decorator = TextFieldDecorator { innerTextField ->
        val isFocused by interactionSource.collectIsFocusedAsState()
        Column {
          innerTextField()
          // Shows, for example, "42/500", where the count is the CharSequence length in UTF-16
          // units.
          if (isFocused) {
            BasicText(
              text = "${inputText.value.text.length}/${customField.maxCharacters}",
              style = MNTheme.typography.bodyInput.style.copy(color = MNTheme.colors.textPrimary),
            )
          }
        }
      },
      scrollState = scrollState,
    )
  }
}
