/*
 * Wraps a text field's inner editing area in a bordered, filled and padded box, and puts a footer
 * row beneath it for an error message and a remaining-character counter. The caller supplies the
 * focus, active and hover flags and the current text. Decoration reads these values to choose the
 * border color, decide whether to show the placeholder and compute the counter. The box is laid
 * out first and the footer row second, inside one column.
 */
package app.compose.bridge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.textfield.TextFieldModel

/**
 * Every input is an immutable val, so the border, placeholder and counter change only when a new
 * instance is built with new flags and text.
 */
class BorderedTextFieldDecorator(
    private val model: TextFieldModel,
    private val focused: Boolean,
    private val active: Boolean,
    private val hovered: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val text: CharSequence,
) : TextFieldDecorator {

    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // The first matching case wins. An error overrides every interaction state, so a
            // focused field with an error still gets borderWarning. Focus and active share one
            // color, and hover applies only when neither is set.
            val borderColor = when {
                model.hasError -> MNTheme.colors.borderWarning
                focused -> MNTheme.colors.borderActive
                active -> MNTheme.colors.borderActive
                hovered -> MNTheme.colors.borderHover
                else -> MNTheme.colors.border
            }
            // Padding comes after the background, so the fill also covers the padded area and the
            // content sits inset from the border.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 2.dp,
                        color = borderColor,
                        shape = RoundedCornerShape(MNTheme.radii.small)
                    )
                    .hoverable(interactionSource = interactionSource)
                    .background(MNTheme.colors.fill)
                    .padding(MNTheme.spaces.spacing200),
                contentAlignment = Alignment.TopStart
            ) {
                // A string that holds only whitespace, such as "   ", also counts as blank here,
                // so the placeholder shows for it. The placeholder and innerTextField share this
                // Box and stack at TopStart, so the placeholder sits behind the editable text.
                if (text.isBlank()) {
                    TextComponent(
                        model = TextModel(
                            model.placeholderText,
                            textColor = MNTheme.colors.textMuted,
                            maxLines = if (model.isMultiline) model.maxVisibleLines else 1,
                            overflow = TextOverflow.Ellipsis,
                        ),
                        style = MNTheme.typography.bodyInput,
                        modifier = Modifier.testTag("Text Field Placeholder"),
                    )
                }
                innerTextField()
            }
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Weight 1f lets the error message take the free width, which pushes the counter
                // to the end of the row.
                if (model.hasError) {
                    TextComponent(
                        model = TextModel(
                            model.errorMessage,
                            textColor = MNTheme.colors.textWarning,
                        ),
                        style = MNTheme.typography.labelMedium,
                        modifier = Modifier
                            .weight(1f)
                            .testTag("Text Field Error"),
                    )
                }
                // Without an error message, the spacer takes the free width so the counter stays at the end
                Spacer(
                    modifier = Modifier
                        .width(MNTheme.spaces.spacing100)
                        .conditional(condition = model.hasError.not()) {
                            // With an error, the spacer keeps only its fixed spacing100 width and
                            // acts as a gap between the message and the counter.
                            weight(1f)
                        }
                )
                // The counter shows the characters left, and is skipped when maxCharacterCount is
                // null. For example, a limit of 100 with 30 characters of text shows "70". With
                // 105 characters, the value is clamped to "0" instead of a negative number. The
                // count uses text.length, which counts UTF-16 code units.
                model.maxCharacterCount?.let { maxCharacterCount ->
                    TextComponent(
                        model = TextModel(
                            (maxCharacterCount.toInt() - text.length)
                                .coerceAtLeast(0)
                                .toString()
                                .toMNString(),
                            textColor = MNTheme.colors.textMuted,
                            maxLines = 1,
                        ),
                        style = MNTheme.typography.labelMedium,
                        modifier = Modifier.testTag("Text Field Character Count"),
                    )
                }
            }
        }
    }
}
