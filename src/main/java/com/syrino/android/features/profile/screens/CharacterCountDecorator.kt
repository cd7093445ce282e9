/*
 * Draws a multi-line text field with a placeholder and a remaining-characters counter pinned to
 * its bottom-end corner. On each composition it reads the current text from textState and passes
 * it to the Material decoration box, along with the shared interaction source. It subtracts the
 * text's length from the custom field's maximum to produce the number shown in the counter.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.extensions.toPx
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.util.toDp

private class CharacterCountDecorator(
    val textState: MutableState<TextFieldState>,
    val interactionSource: MutableInteractionSource,
    private val customField: CustomField
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Box(contentAlignment = Alignment.TopStart) {
            val typography = MNTheme.typography.bodySmall

            // A transparent background lets whatever surrounds the Box show through behind the
            // field.
            val defaultColors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent
            )

            // Leaves room below the text for the remaining-characters counter
            val textFieldDefaultPadding = typography.style.fontSize.toPx().toDp()
            // The bottom padding is spacing100 plus one line of bodySmall font size, converted
            // from px back to dp, so typed text never runs under the counter drawn at the
            // bottom-end.
            val contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = MNTheme.spaces.spacing100 + textFieldDefaultPadding
            )

            // The current text is passed as value so the decoration box can tell when the field is
            // empty and show the placeholder instead.
            TextFieldDefaults.TextFieldDecorationBox(
                value = textState.value.text.toString(),
                innerTextField = innerTextField,
                enabled = true,
                singleLine = false,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                isError = false,
                colors = defaultColors,
                contentPadding = contentPadding,
                placeholder = { PlaceholderComposable(customField).invoke(currentComposer, 0) }
            )

            // The count is the maximum minus the current length, with no clamping. For example,
            // maxCharacters 200 with 195 characters typed gives 5, and 203 characters would give
            // -3.
            val charsLeft = customField.maxCharacters - textState.value.text.length

            TextComponent(
                model = TextModel(
                    text = charsLeft.toString().toMNString(),
                    color = when {
                        // The counter switches to the warning colour once the count reaches zero
                        // or below. For example, a 10-character limit with 10 typed gives 0 and
                        // shows the warning colour.
                        charsLeft > 0 -> MNTheme.colors.textTertiary
                        else -> MNTheme.colors.textWarning
                    }
                ),
                typography = typography,
                modifier = Modifier.align(Alignment.BottomEnd)
            )
        }
    }
}
