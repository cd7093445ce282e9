/*
 * Renders a labelled preview of every IconButtonStyle, each shown on a background color chosen for
 * that style. For each style, a when expression picks a theme fill, a small text names the style,
 * and a Row painted in that fill holds five IconButtonComponents for every IconButtonSize. Of
 * those five, two are plain, one takes hoverInteractionSource, one takes pressInteractionSource
 * and one sets showSpinner. Nothing is stateful, and every click does nothing.
 */
package app.lambdas3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.compose.components.iconbutton.hoverInteractionSource
import com.syrino.android.ui.compose.components.iconbutton.pressInteractionSource
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
private fun IconButtonStylesPreview() {
    // spacedBy(4.dp) puts 4 dp between every child, so the gap also falls between a style's label
    // and its own row, not only between styles.
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The when below is an expression over this enum, so a newly added IconButtonStyle fails
        // to compile until it is given a background color.
        IconButtonStyle.entries.forEach { style ->
            val backgroundColor = when (style) {
                IconButtonStyle.Default -> MNTheme.colors.surface
                IconButtonStyle.OnHover -> MNTheme.colors.fillHover
                IconButtonStyle.OnSelected -> MNTheme.colors.fillSelected
                IconButtonStyle.OnTheme -> MNTheme.colors.fillButtonTheme
                // For example, OnImage buttons are drawn on fillOnImageEmphasis rather than on the
                // plain surface that Default uses.
                IconButtonStyle.OnImage -> MNTheme.colors.fillOnImageEmphasis
                IconButtonStyle.Secondary -> MNTheme.colors.fillSecondary
                IconButtonStyle.SecondaryOnHover -> MNTheme.colors.fillSecondaryHover
                IconButtonStyle.SecondaryOnSelected -> MNTheme.colors.fillSecondarySelected
            }
            // The label is the enum constant's name plus a suffix, so Secondary is shown as
            // "Secondary Style".
            TextComponent(
                model = TextModel("${style.name} Style".toMNString()),
                style = MNTheme.typography.bodySmall,
            )
            // Only the row is painted with the style's color, not the label. Children are centred
            // vertically, so sizes of different heights line up on a common middle.
            Row(
                modifier = Modifier.background(backgroundColor),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // All sizes share this one row, with five buttons per size, so n sizes give 5 × n
                // buttons in size order.
                IconButtonSize.entries.forEach { size ->
                    IconButtonComponent(
                        model = IconButtonModel(
                            iconRes = R.drawable.ic_security,
                            contentDescription = "".toMNString(),
                            size = size,
                            style = style,
                            onClick = {},
                        ),
                    )
                    IconButtonComponent(
                        model = IconButtonModel(
                            iconRes = R.drawable.ic_security,
                            contentDescription = "".toMNString(),
                            size = size,
                            style = style,
                            onClick = {},
                        ),
                    )
                    // This button differs from the plain ones only by its source, so its look
                    // comes from the state that hoverInteractionSource reports; the next button
                    // does the same with pressInteractionSource.
                    IconButtonComponent(
                        model = IconButtonModel(
                            iconRes = R.drawable.ic_security,
                            contentDescription = "".toMNString(),
                            size = size,
                            style = style,
                            onClick = {},
                        ),
                        source = hoverInteractionSource,
                    )
                    IconButtonComponent(
                        model = IconButtonModel(
                            iconRes = R.drawable.ic_security,
                            contentDescription = "".toMNString(),
                            size = size,
                            style = style,
                            onClick = {},
                        ),
                        source = pressInteractionSource,
                    )
                    // The last button for each size sets showSpinner = true and passes no source,
                    // showing how the same model renders with the spinner enabled.
                    IconButtonComponent(
                        model = IconButtonModel(
                            iconRes = R.drawable.ic_security,
                            contentDescription = "".toMNString(),
                            size = size,
                            style = style,
                            onClick = {},
                            showSpinner = true,
                        ),
                    )
                }
            }
        }
    }
}
