/*
 * Renders the details of a single gift transfer: a heading, a row showing the two sides of the
 * transfer joined by an arrow, an optional message card, an optional source line and a sent-at
 * row. Everything comes from one GiftTransactionDetailsModel, and the composables below only build
 * pieces of that row. Each end of the row depends on which party is the current user: it shows
 * either the other party's clickable avatar or the gift. Taps on an avatar go back through
 * model.onProfileClicked, with index 0 for the sender and 1 for the receiver.
 */
package com.syrino.android.features.gamification.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.gamification.models.GiftTransactionDetailsModel
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import androidx.compose.foundation.BorderStroke

/**
 * Shared by the timestamp row icon and the glyph inside ArrowIcon, so changing it resizes both.
 */
private val iconSize = 16.dp
/**
 * Diameter of the circle behind the arrow glyph; with the 16dp glyph centered, 6dp of background
 * shows on each side.
 */
private val arrowSize = 28.dp

@Composable
fun GiftTransactionDetailsScreen(model: GiftTransactionDetailsModel) {
    // Padding is set on start, top and end only, so nothing is added below the last row; children
    // are spaced by spacing150.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = MNTheme.spaces.spacing300, top = MNTheme.spaces.spacing300, end = MNTheme.spaces.spacing300)
            .testTag("Gift Transaction Details Screen"),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The resource is formatted with sender noun, receiver noun and gift name in that order,
        // so the string's placeholders must follow that order.
        TextComponent(
            model = TextModel(
                MNString.fromStringRes(R.string.gift_transfer_title, model.senderNoun, model.receiverNoun, model.giftName),
                color = MNTheme.primaryTextColor
            ),
            style = MNTheme.typography.heading5
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Left slot: the sender's avatar appears only when the receiver is the current user;
            // otherwise the gift sits here.
            if (model.receiver.isCurrentUser) UserAvatar(model.sender.avatarUrl, model.senderNoun) { model.onProfileClicked(0) }
            else GiftData(model.giftAvatarUrl, model.giftName.toMNString())

            HorizontalSpacer050()
            ArrowIcon()
            HorizontalSpacer050()

            // Right slot mirrors the left. If the current user sent the gift, the row reads gift,
            // arrow, receiver avatar. If the current user received it, the row reads sender
            // avatar, arrow, gift. If neither flag is set, the gift appears on both sides.
            if (model.sender.isCurrentUser) UserAvatar(model.receiver.avatarUrl, model.receiverNoun) { model.onProfileClicked(1) }
            else GiftData(model.giftAvatarUrl, model.giftName.toMNString())

        }

        // isBlank also treats whitespace-only messages as absent, so no empty card is drawn for
        // them.
        if (!model.giftMessage.isBlank()) {
            Card(
                modifier = Modifier
                    .fillMaxWidth(),
                shape = MNTheme.shapes.large,
                backgroundColor = MNTheme.colors.fill,
                border = BorderStroke(1.dp, MNTheme.colors.border),
            ) {
                TextComponent(
                    model = TextModel(model.giftMessage.toMNString(), color = MNTheme.primaryTextColor),
                    style = MNTheme.typography.bodySmall,
                    modifier = Modifier.padding(MNTheme.spaces.spacing300)
                )
            }
        }

        // The source sentence is built from four arguments: sender full name, receiver full name,
        // receiver possessive adjective and the source type's displayName.
        if (model.giftSourceType != TargetableType.NONE) {
            TextComponent(
                model = TextModel(
                    MNString.fromStringRes(
                        R.string.gift_transfer_source_text,
                        model.senderFullName,
                        model.receiverFullName,
                        model.receiverPossessiveAdjective,
                        model.giftSourceType.displayName
                    ),
                    color = MNTheme.secondaryTextColor
                ),
                style = MNTheme.typography.bodySmall.copyWithAlignment(TextAlign.Center),
                modifier = Modifier.padding(horizontal = MNTheme.spaces.spacing200)
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Decorative only: the icon has an empty content description and a null click handler.
            IconComponent(
                model = IconModel(
                    iconRes = R.drawable.b_all,
                    tint = MNTheme.colors.iconMuted,
                    contentDescription = MNString.EMPTY,
                    onClick = null
                ),
                modifier = Modifier.size(iconSize)
            )
            HorizontalSpacer050()
            // sentAt is wrapped as a literal string and shown unchanged, so any date formatting
            // must happen before it reaches the model.
            TextComponent(
                model = TextModel(MNString.fromString(model.sentAt), color = MNTheme.secondaryTextColor),
                style = MNTheme.typography.labelSmall
            )
        }

    }
}

@Composable
fun ArrowIcon() {
    // The Box draws the circular fillSecondary background and centers the smaller arrow glyph
    // inside it.
    Box(
        modifier = Modifier
            .size(arrowSize)
            .background(color = MNTheme.colors.fillSecondary, shape = CircleShape),
        contentAlignment = Alignment.Center
    ) {
        IconComponent(
            model = IconModel(
                iconRes = R.drawable.a_nav_next,
                tint = MNTheme.colors.icon,
                contentDescription = MNString.EMPTY,
                onClick = null
            ),
            modifier = Modifier.size(iconSize)
        )
    }
}

/**
 * Shows the gift image above its name, using the badge avatar style. No click handler is passed,
 * unlike UserAvatar.
 */
@Composable
fun GiftData(image: String, name: MNString) {
    Column(
        modifier = Modifier
            .padding(horizontal = MNTheme.spaces.spacing200),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        SingleAvatarComponent(
            model = SingleAvatarModel(
                image = ImageModel.simpleAvatarImageModel(
                    imageUrl = image,
                )
            ),
            style = BadgeAvatarStyle()
        )

        VerticalSpacer050()

        TextComponent(
            model = TextModel(name, color = MNTheme.secondaryTextColor),
            style = MNTheme.typography.labelSmallBold
        )
    }
}

/**
 * A null image is turned into an empty string with orEmpty before the image model is built. The
 * onClick argument is passed on to the avatar unchanged.
 */
@Composable
fun UserAvatar(image: String?, noun: MNString, onClick: (() -> Unit)?) {
    Column(
        modifier = Modifier
            .padding(horizontal = MNTheme.spaces.spacing200),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Uses MemberAvatarStyle to set people apart from the badge-styled gift, and passes the
        // click handler through to the avatar.
        SingleAvatarComponent(
            model = SingleAvatarModel(
                image = ImageModel.simpleAvatarImageModel(
                    imageUrl = image.orEmpty(),
                )
            ),
            style = MemberAvatarStyle(),
            onClick = onClick
        )

        VerticalSpacer050()

        // The noun label under the avatar uses the same secondary color and labelSmallBold style
        // as the gift name, so both ends of the row look alike.
        TextComponent(
            model = TextModel(noun, color = MNTheme.secondaryTextColor),
            style = MNTheme.typography.labelSmallBold
        )
    }
}
