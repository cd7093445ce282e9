/*
 * Draws a circular avatar image from a SingleAvatarModel, with an optional border ring and either
 * a smaller sub-avatar or one status icon on top. The border colour is resolved during composition
 * and then captured by the main image's draw lambda. The main image and the sub-avatar each draw
 * in an offscreen layer, so the ring and the clearing blend mode act only on that layer. An
 * activity indicator shifts the whole box right with start padding, and the icon is moved back
 * left by the same amount.
 */
package com.syrino.android.ui.compose.components.avatar.single

import com.syrino.android.extensions.get
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.theme.SelectedColors
import com.syrino.android.ui.compose.components.avatar.AvatarStyle
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.image.ImageComponent

/**
 * Every size comes from style.size.singleAvatarSize. When onClick is given, the main image and the
 * sub-avatar both become clickable and call the same handler.
 */
@Composable
fun SingleAvatarComponent(
    model: SingleAvatarModel,
    style: AvatarStyle,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    val singleAvatarSize = style.size.singleAvatarSize
    // The color lambda is composable, so it is resolved here during composition. The draw lambda
    // below is not a composable scope.
    // The avatar has no selected state of its own, so borderColor is asked for the unselected colour.
    val circleBorderColor = model.circleBorderColor?.invoke()
        ?: model.borderColor?.let { Color(it(SelectedColors(isSelected = false, defaultColors = MNTheme.colors))) }
    // The ring's bounds are larger than the image. With a 100px diameter, the padding is 1.8px, so
    // the arc spans from -1.8 to 101.8, a 103.6px square. The 3dp stroke is centred on that edge.
    val avatarClickModifier =
        Modifier
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .then(
                Modifier.drawWithContent {
                    // The diameter is converted here because toPx needs the draw scope's density.
                    val diameter = singleAvatarSize.diameter.toPx()

                    // The content is drawn first so the ring paints over the image's edge.
                    drawContent()
                    //Draw a stroke outside of the image for emphasis
                    circleBorderColor?.let { borderColor ->
                        val strokePadding = diameter * 0.018f
                        drawArc(
                            color = borderColor,
                            startAngle = 0f,
                            sweepAngle = 360f,
                            useCenter = false,
                            style = Stroke(width = 3.dp.toPx()),
                            topLeft = Offset(-strokePadding, -strokePadding),
                            size = Size(diameter + 2 * strokePadding, diameter + 2 * strokePadding)
                        )
                    }
                }
            )
            .size(singleAvatarSize.diameter)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)

    // This box is twice indicatorDiameter wide, so a circle of radius indicatorDiameter traces its
    // edge. For example, with a 20px indicator the box is 40px and the circle is centred at (20,
    // 20). Offscreen compositing keeps the Clear blend inside this layer, so it erases only the
    // sub-avatar's own pixels.
    val subAvatarClickModifier =
        Modifier
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .then(
                Modifier
                    .drawWithContent {
                        // This value is the indicator diameter, but below it is passed as the
                        // radius.
                        val diameter = singleAvatarSize.indicatorDiameter.toPx()
                        // The ring is cleared after the content is drawn, so it removes image
                        // pixels. With a 20px value, the stroke is 1.2px wide.
                        drawContent()
                        // Clear a ring around the sub avatar so it stands apart from the main image
                        drawCircle(
                            color = Color.Black,
                            radius = diameter,
                            style = Stroke(width = diameter * 0.06f),
                            blendMode = BlendMode.Clear
                        )
                    }
            )
            .size(singleAvatarSize.indicatorDiameter*2)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)

    // Only Activity gets start padding. The when has no else branch, so any new indicator type
    // needs its own case here.
    val offsetStart = when (model.displayIndicator) {
        // Pushes the center avatar to the right by half the
        // indicator diameter to center over the activity indicator
        is SingleAvatarIndicator.Activity -> singleAvatarSize.indicatorDiameter / 2f
        SingleAvatarIndicator.Blocked,
        SingleAvatarIndicator.ChatOff,
        SingleAvatarIndicator.None,
        SingleAvatarIndicator.Online -> 0.dp
    }
    // The padding is appended after the caller's modifiers, so it sits inside any size the caller
    // sets rather than widening it.
    val centeredModifier = modifier
        .padding(start = offsetStart)
        .semantics { }

    Box(
        modifier = centeredModifier,
        contentAlignment = Alignment.TopStart
    ) {
        ImageComponent(
            model = model.displayImage,
            modifier = avatarClickModifier
        )

        // A sub-avatar takes precedence: when it is set, no indicator icon is drawn, whatever
        // displayIndicator holds.
        if (model.subAvatarModel != null) {
            Box(
                modifier =
                    Modifier
                        .align(Alignment.BottomEnd)
                        .semantics(mergeDescendants = false) { },
                    contentAlignment = Alignment.TopStart
            ) {
                ImageComponent(
                    model = model.subAvatarModel,
                    modifier = subAvatarClickModifier,
                )
            }
        } else {
            // With neither a sub-avatar nor an indicator (None), only the main image and its
            // optional ring appear.
            when (model.displayIndicator) {
                //Used for activity avatar
                is SingleAvatarIndicator.Activity -> {
                    val iconSize = singleAvatarSize.indicatorDiameter
                    // Aligned CenterStart, then offset left by offsetStart, the icon undoes the
                    // box's start padding. With a 16dp indicator, the padding is 8dp and the icon
                    // spans 0 to 16dp of the outer box. The avatar starts at 8dp, so the icon's
                    // centre sits on the avatar's left edge.
                    IconComponent(
                        model =
                        IconModel(
                            iconRes = R.drawable.feed_activity_indicator,
                            tint = MNTheme.colors.theme.buttonColor.get(),
                            MNString.EMPTY,
                            null
                        ),
                        modifier =
                        Modifier
                            .align(Alignment.CenterStart)
                            .size(iconSize)
                            .offset(x = -offsetStart)
                    )
                }

                is SingleAvatarIndicator.Online -> {
                    val iconSize = singleAvatarSize.indicatorDiameter
                    // The Online, ChatOff and Blocked icons share one size and inset. The negative
                    // offset pulls each icon up and left from the box's bottom-end corner by
                    // indicatorOffset.
                    val offset = singleAvatarSize.indicatorOffset
                    IconComponent(
                        model =
                        IconModel(
                            iconRes = R.drawable.ic_online,
                            tint = MNTheme.colors.iconSuccess,
                            MNString.EMPTY,
                            null
                        ),
                        modifier =
                        Modifier
                            .size(iconSize)
                            .align(Alignment.BottomEnd)
                            .offset(x = -offset, y = -offset)
                    )
                }

                is SingleAvatarIndicator.ChatOff -> {
                    // This is the same placement as Online; only the drawable and tint differ.
                    val iconSize = singleAvatarSize.indicatorDiameter
                    val offset = singleAvatarSize.indicatorOffset
                    IconComponent(
                        model =
                        IconModel(
                            iconRes = R.drawable.ic_chat_off,
                            tint = MNTheme.colors.icon,
                            MNString.EMPTY,
                            null
                        ),
                        modifier =
                        Modifier
                            .size(iconSize)
                            .align(Alignment.BottomEnd)
                            .offset(x = -offset, y = -offset)
                    )
                }

                is SingleAvatarIndicator.Blocked -> {
                    // This is the same placement as Online, with a warning tint.
                    val iconSize = singleAvatarSize.indicatorDiameter
                    val offset = singleAvatarSize.indicatorOffset
                    IconComponent(
                        model =
                        IconModel(
                            iconRes = R.drawable.ic_blocked,
                            tint = MNTheme.colors.iconWarning,
                            MNString.EMPTY,
                            null
                        ),
                        modifier =
                        Modifier
                            .size(iconSize)
                            .align(Alignment.BottomEnd)
                            .offset(x = -offset, y = -offset)
                    )
                }

                is SingleAvatarIndicator.None -> {}
            }
        }
    }
}
