package com.syrino.android.extensions

import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.widget.TextViewCompat
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.contexts.MBApplication

/** Applies [modifier] only when [condition] holds. */
@Composable
fun Modifier.conditional(condition: Boolean, modifier: @Composable Modifier.() -> Modifier): Modifier =
    if (condition) this.modifier() else this

/** A background clipped to the shape (so content drawn over it is clipped too). */
fun Modifier.clippableBackground(color: Color, shape: Shape = RectangleShape): Modifier =
    clip(shape).background(color, shape)

/**
 * Makes the element clickable on a background of the given shape: the background ([color] or
 * [backgroundColor]) turns [pressedBackgroundColor] while pressed, and the ripple takes
 * [rippleColor] (or the background when [rippleMatchesBackground]). [clipOverlay] clips the ripple
 * to the shape. Clicks are ignored unless every enabled flag is set.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Modifier.clickableWithBackground(
    color: Color = Color.Transparent,
    backgroundColor: Color = color,
    pressedBackgroundColor: Color? = null,
    pressedColorFilter: Color? = null,
    rippleColor: Color? = null,
    rippleMatchesBackground: Boolean = false,
    shape: Shape = RectangleShape,
    isSelected: Boolean = false,
    enabled: Boolean = true,
    isEnabled: Boolean = true,
    clickableEnabled: Boolean = true,
    interactive: Boolean = true,
    clipOverlay: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    onLongClick: (() -> Unit)? = null,
    onClick: () -> Unit = {},
): Modifier {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val pressed = source.collectIsPressedAsState()
    val fill = if ((pressed.value || isSelected) && pressedBackgroundColor != null) pressedBackgroundColor else backgroundColor
    val ripple = ripple(
        color = rippleColor ?: if (rippleMatchesBackground) backgroundColor else Color.Unspecified
    )
    val base = if (clipOverlay) clip(shape) else this
    return base
        .background(fill, shape)
        .combinedClickable(
            interactionSource = source,
            indication = ripple,
            enabled = enabled && isEnabled && clickableEnabled && interactive,
            onLongClick = onLongClick,
            onClick = onClick,
        )
        .then(
            // While pressed, the content (not the background) is tinted with pressedColorFilter.
            if (pressed.value && pressedColorFilter != null) {
                Modifier
                    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                    .drawWithContent {
                        drawContent()
                        drawRect(pressedColorFilter, blendMode = BlendMode.SrcAtop)
                    }
            } else Modifier
        )
}

/** Widens the element by [padding] on both sides (e.g. so a highlight reaches past the text). */
fun Modifier.negativeHorizontalPadding(padding: Dp): Modifier = layout { measurable, constraints ->
    val extra = padding.roundToPx() * 2
    val maxWidth = if (constraints.hasBoundedWidth) constraints.maxWidth + extra else constraints.maxWidth
    val placeable = measurable.measure(constraints.copy(maxWidth = maxWidth))
    layout(placeable.width - extra, placeable.height) {
        placeable.place(-extra / 2, 0)
    }
}

/** Flips the element horizontally in right-to-left layouts when [enabled]. */
@Composable
fun Modifier.mirror(enabled: Boolean = true): Modifier =
    if (enabled && LocalLayoutDirection.current == LayoutDirection.Rtl) scale(scaleX = -1f, scaleY = 1f) else this

/** Whether the list's last scroll went towards its start (up). */
fun LazyListState.wasLastScrollUp(): Boolean = lastScrolledBackward

/** Width in pixels of the text drawn in the text appearance [style]. */
fun String.measureTextForStyle(@StyleRes style: Int): Float {
    val view = TextView(MBApplication.getContext())
    TextViewCompat.setTextAppearance(view, style)
    return view.paint.measureText(this)
}

fun ContextResolver.measureTextForStyle(text: String, @StyleRes style: Int): Float {
    val view = TextView(viewContext)
    TextViewCompat.setTextAppearance(view, style)
    return view.paint.measureText(text)
}
