/*
 * Renders one notification row as a Row of avatar, wrapping message text and a relative timestamp.
 * The model's isRead flag switches three things together: the row background, the avatar's
 * activity indicator and regular versus bold text. Padding is split around the clickable modifier,
 * so the rounded ripple highlight sits inset from the row edges while the content keeps its full
 * spacing.
 */
package com.syrino.android.ui.compose.components.listitems

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.constants.AvatarShape
import com.syrino.android.extensions.clickableWithBackground
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.NotificationAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer150
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * This is a lower bound only, so three lines of wrapped text can make the row taller than this.
 */
private val MIN_HEIGHT = 80.dp

@Composable
fun NotificationListItemComponent(
    modifier: Modifier = Modifier,
    model: NotificationListItemModel,
) {
    // Unread rows get the fill colour and read rows match the screen background; the clickable
    // below reuses this colour as its resting background.
    val background = if (model.isRead) MNTheme.colors.background else MNTheme.colors.fill
    val primaryTextColor = MNTheme.colors.primaryTextColor
    // The order matters here. The background covers the whole row, and the first padding insets
    // the clickable area by spacing100 horizontally and spacing025 vertically. The second padding
    // sits inside it. The vertical inset from the row edge to the content is spacing025 plus
    // (spacing150 minus spacing025), which is spacing150 in total. The inner padding has no start
    // value, so the avatar box touches the highlight's start edge.
    Row(
        modifier = modifier
            .heightIn(min = MIN_HEIGHT)
            .background(background)
            .padding(
                horizontal = MNTheme.spaces.spacing100,
                vertical = selectionVerticalPadding(),
            )
            .clickableWithBackground(
                backgroundColor = background,
                rippleColor = primaryTextColor,
                shape = RoundedCornerShape(MNTheme.radii.small),
                clickableEnabled = true,
                onClick = model.onClick,
            )
            .padding(
                top = contentVerticalPadding(),
                end = MNTheme.spaces.spacing100,
                bottom = contentVerticalPadding(),
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Wide enough for the avatar plus the indicator overlapping its top-end corner
        val avatarBoxSize = AVATAR_SIZE.singleAvatarSize.let { it.diameter + it.indicatorDiameter / 2 } + AVATAR_SIZE.singleAvatarSize.indicatorOutlineThickness
        Box(
            modifier = Modifier.width(avatarBoxSize),
            contentAlignment = Alignment.TopEnd,
        ) {
            // Unread notifications show the Activity indicator, and the surrounding box leaves
            // room for it at the top-end corner.
            SingleAvatarComponent(
                model = SingleAvatarModel(
                    imageModel = ImageModel.simpleAvatarImageModel(model.avatarUrl),
                    indicator = if (model.isRead) SingleAvatarIndicator.None else SingleAvatarIndicator.Activity,
                ),
                style = NotificationAvatarStyle(
                    size = AVATAR_SIZE,
                    shape = when (model.avatarShape) {
                        // This when has no else branch, so it compiles only while these two cases
                        // cover every AvatarShape value.
                        AvatarShape.CIRCLE -> SingleAvatarShape.CIRCLE
                        AvatarShape.SQUARE -> SingleAvatarShape.SQUARE
                    },
                ),
            )
        }
        HorizontalSpacer150()
        // The text wraps to at most three lines and ellipsizes beyond that.
        TextComponent(
            model = TextModel(
                text = model.text,
                color = primaryTextColor,
                singleLine = false,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            ),
            textStyle = if (model.isRead) MNTheme.typography.labelMedium else MNTheme.typography.labelMediumBold,
            modifier = Modifier.weight(1f),
        )
        HorizontalSpacer100()
        // Because the message text takes the leftover width through weight, the timestamp keeps
        // its natural width at the row end. It is formatted by TimeWizard.formatRelative with the
        // composition's Context.
        TextComponent(
            model = TextModel(
                text = TimeWizard.formatRelative(model.timestamp, context = LocalContext.current).toMNString(),
                color = MNTheme.colors.thirdlyTextColor,
            ),
            textStyle = MNTheme.typography.labelSmall,
        )
    }
}

@Composable
private fun selectionVerticalPadding() = MNTheme.spaces.spacing025

/**
 * The outer selection padding is subtracted here, so the content's total vertical inset stays
 * spacing150.
 */
@Composable
private fun contentVerticalPadding() = MNTheme.spaces.spacing150 - selectionVerticalPadding()

/**
 * This sets both the avatar's style size and the width of the box that holds it.
 */
private val AVATAR_SIZE = AvatarSize.SMALL
