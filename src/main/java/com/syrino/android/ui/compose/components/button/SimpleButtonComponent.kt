/*
 * Draws the simple buttons on a Material3 Button. The size, shape, colors and optional 1 dp border
 * all come from a SimpleButtonStyle. One overload renders a SimpleButtonModel through its resolved
 * values (displayText, clickAction, leadingIcon, isButtonEnabled). The other wraps caller content
 * with an explicit click handler, enabled flag and selected flag. In both, a busy button keeps its
 * content laid out but invisible, so its width does not jump, and stacks the style's spinner over
 * it in a Box while taps are dropped. The preview lists the five styles at one size.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent

/**
 * A button drawn from a SimpleButtonModel in a SimpleButtonStyle: the label (with an optional
 * leading icon), or a spinner while loading.
 */
@Composable
fun SimpleButtonComponent(
    model: SimpleButtonModel,
    style: SimpleButtonStyle,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource? = null,
)
{
    // The compute functions are composable and read the theme, so they are called here during
    // composition rather than inside the Button's lambdas.
    val size = style.size
    val background = style.computeBackgroundColor()
    val content = style.computeContentColor()
    // Color.Unspecified (the SimpleButtonStyle default) means no border; any other color becomes a
    // 1 dp stroke below.
    val border = style.computeBorderColor()

    // Only isButtonEnabled disables the button, so a loading button stays enabled and the click
    // lambda itself drops taps while isLoading is true. Disabled colors are the same fill and
    // content at half alpha. PaddingValues with only a horizontal value leaves vertical padding at
    // zero, so the minimum height sets the button's height.
    Button(
        onClick = { if (!model.isLoading) model.clickAction() },
        modifier = modifier.defaultMinSize(minHeight = size.minimumHeight),
        enabled = model.isButtonEnabled,
        shape = RoundedCornerShape(size.cornerRadius),
        colors = ButtonDefaults.buttonColors(
            containerColor = background,
            contentColor = content,
            disabledContainerColor = background.copy(alpha = 0.5f),
            disabledContentColor = content.copy(alpha = 0.5f),
        ),
        border = if (border != Color.Unspecified) BorderStroke(1.dp, border) else null,
        contentPadding = PaddingValues(horizontal = size.padding),
        interactionSource = interactionSource,
    ) {
        // The Box centers the spinner over the row. While loading, the row is still measured, so
        // the button keeps the width of its label and icons.
        Box(contentAlignment = Alignment.Center) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // While loading, the icons and text are tinted transparent rather than removed,
                // which keeps their space.
                val icon = model.leadingIcon
                if (icon != null)
                {
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = null,
                        tint = if (model.isLoading) Color.Transparent else content,
                        modifier = Modifier.padding(end = 8.dp).size(16.dp),
                    )
                }
                Text(
                    text = model.displayText,
                    color = if (model.isLoading) Color.Transparent else content,
                    style = size.getTextStyle().style,
                )
                // The end icon mirrors the leading one: 16 dp, with its 8 dp gap on the side
                // facing the label.
                val endIcon = model.endIcon
                if (endIcon != null)
                {
                    Icon(
                        painter = painterResource(endIcon),
                        contentDescription = null,
                        tint = if (model.isLoading) Color.Transparent else content,
                        modifier = Modifier.padding(start = 8.dp).size(16.dp),
                    )
                }
            }
            // The spinner follows the size. For example, Large draws SIZE_24 and the other sizes
            // draw SIZE_16.
            if (model.isLoading) SpinnerComponent(size.spinnerSize, style = style.spinnerStyle)
        }
    }
}

/**
 * A button in a SimpleButtonStyle around custom content (a label with its own look, for example).
 */
@Composable
fun SimpleButtonComponent(
    content: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
    style: SimpleButtonStyle,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    interactionSource: MutableInteractionSource? = null,
)
{
    val size = style.size
    val background = style.computeBackgroundColor()
    val contentColor = style.computeContentColor()
    val border = style.computeBorderColor()

    // Unlike the model overload, this one passes only container and content colors, so its
    // disabled look falls back to the ButtonDefaults colors. While selected, the button stays
    // clickable, but the tap is ignored here.
    Button(
        onClick = { if (!selected) onClick() },
        modifier = modifier.defaultMinSize(minHeight = size.minimumHeight),
        enabled = enabled,
        shape = RoundedCornerShape(size.cornerRadius),
        colors = ButtonDefaults.buttonColors(containerColor = background, contentColor = contentColor),
        border = if (border != Color.Unspecified) BorderStroke(1.dp, border) else null,
        contentPadding = PaddingValues(horizontal = size.padding),
        interactionSource = interactionSource,
    ) {
        Box(contentAlignment = Alignment.Center) {
            // Alpha 0 hides the caller's content without removing it from layout, so the button
            // keeps its width under the spinner.
            Row(
                modifier = if (selected) Modifier.alpha(0f) else Modifier,
                verticalAlignment = Alignment.CenterVertically,
                content = content,
            )
            if (selected) SpinnerComponent(size.spinnerSize, style = style.spinnerStyle)
        }
    }
}

/** The simple button styles at [size], one under the other. */
@Composable
fun PreviewSimpleButtonComponent(size: SimpleButtonSize) {
    // Each model has only a label, so every button shows as enabled, not loading, with no icons
    // and a no-op click.
    Column {
        SimpleButtonComponent(model = SimpleButtonModel("Primary"), style = SimplePrimaryButtonStyle(size))
        SimpleButtonComponent(model = SimpleButtonModel("Secondary"), style = SimpleSecondaryButtonStyle(size))
        SimpleButtonComponent(model = SimpleButtonModel("Tertiary"), style = SimpleTertiaryButtonStyle(size))
        SimpleButtonComponent(model = SimpleButtonModel("Caution"), style = SimpleCautionButtonStyle(size))
        SimpleButtonComponent(model = SimpleButtonModel("Warning"), style = SimpleWarningButtonStyle(size))
    }
}
