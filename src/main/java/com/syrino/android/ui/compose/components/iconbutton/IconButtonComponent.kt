package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.clickableWithBackground
import com.syrino.android.extensions.mirror
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerSize
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle
import kotlinx.coroutines.flow.flowOf

/**
 * Its interaction flow emits one HoverInteraction.Enter and then completes. Emits are dropped, and
 * tryEmit still reports success.
 */
val hoverInteractionSource = object : MutableInteractionSource {
    override val interactions = flowOf(HoverInteraction.Enter())
    override suspend fun emit(interaction: Interaction) {}
    override fun tryEmit(interaction: Interaction) = true
}

/**
 * Its interaction flow emits one Press at Offset.Zero with no matching Release, so a collector of
 * isPressed stays true.
 */
val pressInteractionSource = object : MutableInteractionSource {
    override val interactions = flowOf(PressInteraction.Press(Offset.Zero))
    override suspend fun emit(interaction: Interaction) {}
    override fun tryEmit(interaction: Interaction) = true
}

// Exposes the button's colors through semantics
private val BackgroundColorKey = SemanticsPropertyKey<Color>("BackgroundColor")
private val IconColorKey = SemanticsPropertyKey<Color>("IconColor")

@Composable
fun FilledIconButtonComponent(
    model: FilledIconButtonModel,
    modifier: Modifier = Modifier,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // The filled variant always takes its colors from the theme and uses the default spinner. Only
    // the size, icon and flags come from the model.
    IconButtonBody(
        backgroundColor = MNTheme.colors.fillSecondary,
        iconColor = MNTheme.colors.iconEmphasis,
        spinnerStyle = SpinnerStyle.DEFAULT,
        onClick = model.onClick,
        size = model.size.size,
        cornerRadius = model.size.cornerRadius(),
        iconSize = model.size.iconSize,
        spinnerSize = model.size.spinnerSize,
        iconRes = model.iconRes,
        contentDescription = model.contentDescription,
        modifier = modifier,
        isEnabled = model.isEnabled,
        showSpinner = model.showSpinner,
        interactionSource = source,
        mirrorIconInRtl = model.mirrorIconInRTL,
    )
}

@Composable
fun IconButtonComponent(
    model: IconButtonModel,
    modifier: Modifier = Modifier,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    IconButtonBody(
        backgroundColor = model.style.backgroundColor(),
        iconColor = model.style.iconColor(),
        spinnerStyle = model.style.spinnerStyle,
        onClick = model.onClick,
        size = model.size.size,
        cornerRadius = model.size.cornerRadius(),
        iconSize = model.size.iconSize,
        spinnerSize = model.size.spinnerSize,
        iconRes = model.iconRes,
        contentDescription = model.contentDescription,
        modifier = if (model.showBorder) modifier.border(1.dp, model.style.iconColor(), RoundedCornerShape(model.size.cornerRadius())) else modifier,
        isEnabled = model.isEnabled,
        showSpinner = model.showSpinner,
        interactionSource = source,
        mirrorIconInRtl = model.mirrorIconInRTL,
    )
}

@Composable
private fun IconButtonBody(
    backgroundColor: Color,
    iconColor: Color,
    spinnerStyle: SpinnerStyle,
    onClick: () -> Unit,
    size: Dp,
    cornerRadius: Dp,
    iconSize: Dp,
    spinnerSize: SpinnerSize,
    iconRes: Int,
    contentDescription: MNString,
    modifier: Modifier,
    isEnabled: Boolean,
    showSpinner: Boolean,
    interactionSource: MutableInteractionSource,
    mirrorIconInRtl: Boolean,
) {
    // Reads the same source handed to clickableWithBackground below, so the icon scale follows the
    // real presses of this button.
    val pressed = interactionSource.collectIsPressedAsState()

    // A disabled button keeps its hue but draws the icon at 40% alpha. The background color is
    // left unchanged.
    val resolvedIconColor = if (isEnabled) iconColor else iconColor.copy(alpha = 0.4f)

    // Enlarges the icon by 10% while pressed, e.g. 24dp becomes 26.4dp. The Box keeps its own
    // size, so the icon grows inside it.
    val pressIconSize = if (pressed.value) iconSize * 1.1f else iconSize

    Box(
        modifier = modifier
            .semantics {
                // Records the background as given but the icon color after the disabled alpha, so
                // reading the semantics shows what is actually drawn.
                this[BackgroundColorKey] = backgroundColor
                this[IconColorKey] = resolvedIconColor
            }
            .clickableWithBackground(
                backgroundColor = backgroundColor,
                pressedColorFilter = iconColor,
                shape = RoundedCornerShape(cornerRadius),
                rippleMatchesBackground = true,
                onClick = onClick,
                interactionSource = interactionSource,
                isEnabled = isEnabled
            )
            .size(size)
            .mirror(mirrorIconInRtl),
        contentAlignment = Alignment.Center
    ) {
        // The spinner takes the icon's place rather than drawing over it, so contentDescription is
        // not shown while loading.
        if (showSpinner) {
            SpinnerComponent(
                size = spinnerSize,
                style = spinnerStyle
            )
        } else {
            // The tint uses resolvedIconColor, so the icon picks up the disabled alpha.
            ImageComponent(
                model = ImageModel(
                    image = ImageResourceId(
                        iconRes,
                        colorFilter = ColorFilter.tint(resolvedIconColor),
                        contentDescription = contentDescription,
                    )
                ),
                modifier = Modifier
                    .size(pressIconSize)
                    .animateContentSize(),
            )
        }
    }
}
