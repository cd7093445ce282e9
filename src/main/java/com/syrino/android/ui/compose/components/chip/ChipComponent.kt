/*
 * Draws a chip from a ChipModel as a rounded, clickable row whose background, ripple, corner
 * radius and padding come from the model's style and size. The row holds an optional leading icon,
 * a one-line label that ellipsizes, an optional trailing icon, an optional dismiss button, and an
 * optional color bar on the right edge. The row's semantics expose the background and text colors
 * as hex strings, along with the model. While showSpinner is set, the content stays in the layout
 * but is invisible, and a spinner is drawn centered over it. Icon draws both icon slots.
 */
package com.syrino.android.ui.compose.components.chip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.images.BitmapImage
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.RawResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.clickableWithBackground
import com.syrino.android.extensions.conditional
import com.syrino.android.extensions.toHexString
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun ChipComponent(
    model: ChipModel,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
) {
    val backgroundColor = model.style.backgroundColor()
    val textColor = model.style.textColor()
    // The hex strings act as remember keys, so the semantics properties are rebuilt only when a
    // color or the model changes.
    val backgroundColorSemantics = backgroundColor.toHexString()
    val textColorSemantics = textColor.toHexString()
    val cornerRadiusDp = model.size.cornerRadius()
    val shape = RoundedCornerShape(cornerRadiusDp)
    // An IntrinsicSize.Min height lets the color bar's fillMaxHeight match the tallest content,
    // instead of stretching to the maximum height the parent allows.
    Row(
        Modifier
            .height(IntrinsicSize.Min)
            .clickableWithBackground(
                backgroundColor = backgroundColor,
                rippleColor = textColor,
                shape = shape,
                interactive = true,
                // Click handling is only enabled when a callback is supplied
                onClick = remember(onClick) { { onClick?.invoke() } },
                enabled = onClick != null
            )
            .semantics(properties = remember(backgroundColorSemantics, textColorSemantics, model) {
                // The semantics carry the whole model as extra, so they can be read back with
                // every chip field.
                MNComponentSemantics(
                    backgroundColor = backgroundColorSemantics,
                    foregroundColor = textColorSemantics,
                    extra = model
                )
            })
            .then(modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight with fill = false lets this box shrink under tight width but never grow, so the
        // 4dp color bar keeps its space.
        Box(
            Modifier.weight(1F, fill = false),
            contentAlignment = Alignment.Center
        ) {
            // The content is hidden with alpha 0 rather than removed, so the chip keeps its
            // measured size when the spinner turns on.
            Row(
                modifier =
                    Modifier
                        .alpha(if (model.showSpinner) 0F else 1F)
                        .padding(model.size.contentPadding()),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(model, true)
                // The label's weight with fill = false lets it give up width and ellipsize, so the
                // trailing icon and dismiss button stay visible.
                TextComponent(
                    TextModel(
                        model.label,
                        color = model.style.textColor(),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    ),
                    model.size.labelStyle(),
                    Modifier.weight(1F, fill = false)
                )
                Icon(model, false)
                // A dismiss (x) action, only when a dismiss callback is given.
                if (onDismiss != null) {
                    // The dismiss icon has its own circular 16dp click target, separate from the
                    // chip's onClick, and is tinted with the style's icon color.
                    ImageComponent(
                        ImageModel(ImageResourceId(com.syrino.android.R.drawable.ic_close, ColorFilter.tint(model.style.iconColor()), com.syrino.android.app.models.strings.MNString.EMPTY)),
                        Modifier
                            .padding(start = 4.dp)
                            .size(16.dp)
                            .clickableWithBackground(shape = CircleShape, onClick = onDismiss)
                    )
                }
            }
            if (model.showSpinner) {
                // The spinner shares the box with the hidden content and is centered by the box's
                // content alignment.
                SpinnerComponent(model.size.spinnerSize, style = model.style.spinnerStyle)
            }
        }
        // The bar is 4dp wide and sits after the weighted box, so it is always at the chip's end
        // edge.
        if (model.colorBar != null) {
            Spacer(Modifier
                .width(4.dp)
                .fillMaxHeight()
                .background(model.colorBar))
        }
    }
}

/**
 * Draws the leading or trailing icon slot, or nothing when that slot is null or the size does not
 * support avatars.
 */
@Composable
internal fun Icon(model: ChipModel, leading: Boolean) {
    val icon = if (leading) model.leadingIcon else model.trailingIcon
    // Resource icons are copied with the style's icon tint, while bitmap and URL images keep their
    // own colors.
    val colorIcon = when (icon) {
        is ImageResourceId -> icon.copy(colorFilter = ColorFilter.tint(model.style.iconColor()))
        is RawResourceId -> icon.copy(colorFilter = ColorFilter.tint(model.style.iconColor()))
        is BitmapImage, is UrlImage -> icon
        null -> null
    }
    if (colorIcon != null && model.size.supportsAvatar) {
        ImageComponent(
            ImageModel(colorIcon),
            Modifier
                .size(model.size.avatarSize!!)
                .padding(
                    start = if (leading) 0.dp else MNTheme.spaces.spacing050,
                    end = if (leading) MNTheme.spaces.spacing050 else 0.dp,
                )
                .conditional(
                    leading && colorIcon is UrlImage && model.clipLeadingUrlImageToCircle,
                ) { clip(CircleShape) }
        )
    }
}
