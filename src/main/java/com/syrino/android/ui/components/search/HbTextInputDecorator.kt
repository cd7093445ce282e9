package com.syrino.android.ui.components.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.theme.MNTheme

/**
 * Decorates a text field's inner field: shows [placeholder] in the muted text colour while [text]
 * is empty. [shouldMaskContents] marks a field whose contents are masked (the field itself draws
 * them masked), so the decorator never draws [text] itself.
 */
@Composable
fun HbTextInputDecorator(
    innerTextField: @Composable () -> Unit,
    text: String,
    shouldMaskContents: Boolean,
    placeholder: String,
) {
    Box(contentAlignment = Alignment.CenterStart) {
        if (text.isEmpty()) {
            BasicText(
                text = placeholder,
                style = MNTheme.typography.bodyInput.style.copy(color = MNTheme.colors.textTertiary),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        innerTextField()
    }
}
