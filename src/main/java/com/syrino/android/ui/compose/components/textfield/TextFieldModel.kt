/*
 * Bundles a text field's configuration: MNString label, description, placeholder and error text,
 * the editable TextFieldState, an optional change callback, visible-line and character limits,
 * error, enabled and keyboard settings.
 */
package com.syrino.android.ui.compose.components.textfield

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Stable
import com.syrino.android.app.models.strings.MNString

/**
 * Stable tells Compose that equal instances may be treated as unchanged when it decides whether to
 * skip recomposition.
 */
@Stable
data class TextFieldModel(
    val label: MNString = MNString.EMPTY,
    val description: MNString = MNString.EMPTY,
    val placeholderText: MNString,
    val inputText: TextFieldState,
    val onTextChanged: ((String) -> Unit)? = null,
    val isMultiline: Boolean = false,
    val minVisibleLines: Int = 6,
    val maxVisibleLines: Int = 6,
    val maxCharacterCount: Int? = null,
    val hasError: Boolean = false,
    val errorMessage: MNString = MNString.EMPTY,
    val keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    val enabled: Boolean = true,
)
