/*
 * Draws a flat Material Button styled by a ButtonStyle. It builds enabled and disabled colors,
 * sets every elevation to zero, and applies the size's minimum height and horizontal padding. The
 * colors actually shown for the current enabled state go, as hex strings, into a semantics
 * property under ButtonStyleKey so they can be read from the semantics tree. The inner layout is
 * handed to ButtonContentLayout together with the selected flag.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.syrino.android.extensions.isApproxEqual
import com.syrino.android.extensions.toHexString

@Composable
fun ButtonContainerLayout(
    enabled: Boolean,
    selected: Boolean,
    style: ButtonStyle,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource,
) {
    val backgroundColor = style.computeBackgroundColor()
    val contentColor = style.computeContentColor()

    // A fully transparent background stays as it is when disabled
    val disabledBackgroundColor = style.computeBackgroundColor().let { color ->
        if (color.alpha.isApproxEqual(0f)) {
            color
        } else {
            // The alpha is replaced, not scaled: a background at alpha 0.8 becomes 0.4, not 0.32.
            color.copy(alpha = 0.4f)
        }
    }
    // Content is dimmed to 0.4 alpha on every disabled button, even where the background stays
    // transparent.
    val disabledContentColor = style.computeContentColor().copy(alpha = 0.4f)

    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        disabledBackgroundColor = disabledBackgroundColor,
        disabledContentColor = disabledContentColor
    )

    // The color is resolved for the current enabled value, so when enabled is false the disabled
    // colors above are the ones recorded in semantics.
    val effectiveBackgroundColor = colors.backgroundColor(enabled = enabled).value.toHexString()
    val effectiveContentColor = colors.contentColor(enabled = enabled).value.toHexString()

    // All five states are zero, so pressing, hovering or focusing never adds a shadow.
    val elevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp,
        hoveredElevation = 0.dp,
        focusedElevation = 0.dp,
        disabledElevation = 0.dp
    )

    Button(
        onClick = onClick,
        modifier = modifier
            .heightIn(min = style.size.minimumHeight)
            .semantics {
                // The semantics block captures the hex strings computed above, so the published
                // colors match whatever enabled state this composition used.
                this[ButtonStyleKey] = ButtonStyleProps(
                    backgroundColor = effectiveBackgroundColor,
                    contentColor = effectiveContentColor
                )
            },
        enabled = enabled,
        interactionSource = interactionSource,
        elevation = elevation,
        colors = colors,
        contentPadding = PaddingValues(horizontal = style.size.padding)
    ) {
        // Runs inside Button's content slot, so content keeps the RowScope that Button provides.
        ButtonContentLayout(selected = selected, style = style, content = content)
    }
}
