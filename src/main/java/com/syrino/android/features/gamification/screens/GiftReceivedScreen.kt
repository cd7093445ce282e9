/*
 * Shows the confirmation for a gift that was given. It stacks a header, then a row with the gift's
 * avatar and name and the receiver's avatar and first name, split by an empty badge, then a
 * description with the receiver's name, then a full-width close button. Everything shown is read
 * from the GiftReceivedModel. The only interaction is the button, which calls onClose.
 */
package com.syrino.android.features.gamification.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Badge
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.gamification.models.GiftReceivedModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer150
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer200
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import themecolors.primaryTextColor
import themecolors.secondaryTextColor

/**
 * Keeps no state, so recomposing with a new model redraws everything. onClose defaults to a no-op,
 * so the button only closes anything if the caller passes a callback.
 */
@Composable
fun GiftReceivedScreen(
    model: GiftReceivedModel,
    onClose: () -> Unit = {},
)
{
    val paddingSpaces = MNTheme.spaces

    // The outer column gets only top and bottom padding, because the close button adds its own
    // horizontal inset. UI tests find the screen by its test tag.
    val modifier = Modifier
        .padding(
            top = paddingSpaces.spacing300,
            bottom = paddingSpaces.spacing200
        )
        .fillMaxWidth()
        .testTag("Gift Received Screen")

    val columnArrangement = Arrangement.Top
    val columnAlignment = Alignment.CenterHorizontally

    Column(modifier, columnArrangement, columnAlignment) {
        TextComponent(
            model = TextModel(
                text = MNString.fromStringRes(R.string.gift_received_screen_header),
                color = MNTheme.primaryTextColor
            ),
            style = MNTheme.typography.heading5
        )

        VerticalSpacer150()

        val rowArrangement = Arrangement.Center
        val rowAlignment = Alignment.CenterVertically

        // The row centres its three children horizontally and lines up their vertical centres, so
        // the marker sits level with the middle of the two avatar-and-name blocks.
        Row(Modifier, rowArrangement, rowAlignment) {
            val spacerPadding = MNTheme.spaces.spacing150

            // Both columns use this modifier, so the gift block and the receiver block each get
            // spacing150 on both sides and sit evenly around the marker.
            val paddingModifier = Modifier
                .padding(horizontal = spacerPadding)

            val arrangement = Arrangement.Top
            val alignment = Alignment.CenterHorizontally

            Column(paddingModifier, arrangement, alignment) {

                // The gift and the receiver both use AvatarSize.SMALL, so their images line up.
                // Only the style differs: badge style for the gift and member style for the
                // receiver.
                SingleAvatarComponent(
                    model = SingleAvatarModel(
                        image = ImageModel.simpleAvatarImageModel(model.gift.avatarUrl)
                    ),
                    style = BadgeAvatarStyle(AvatarSize.SMALL)
                )

                VerticalSpacer050()

                TextComponent(
                    model = TextModel(
                        text = model.gift.name.toMNString(),
                        color = MNTheme.primaryTextColor
                    ),
                    style = MNTheme.typography.labelMediumBold
                )
            }

            HorizontalSpacer050()

            // Material's Badge with empty content draws only its filled shape, which serves as a
            // small marker between the two blocks.
            Badge(backgroundColor = MNTheme.colors.fillSecondary) { }

            HorizontalSpacer050()

            Column(paddingModifier, arrangement, alignment) {
                SingleAvatarComponent(
                    model = SingleAvatarModel(
                        image = ImageModel.simpleAvatarImageModel(model.receiver.avatarUrl)
                    ),
                    style = MemberAvatarStyle(AvatarSize.SMALL)
                )

                VerticalSpacer050()

                TextComponent(
                    model = TextModel(
                        text = model.receiver.firstName.toMNString(),
                        color = MNTheme.primaryTextColor
                    ),
                    style = MNTheme.typography.labelMediumBold
                )
            }
        }

        VerticalSpacer150()

        // The receiver's first name is the format argument of the description resource, so it
        // matches the name under the receiver avatar.
        TextComponent(
            model = TextModel(
                text = MNString.fromStringRes(R.string.redeem_challenge_reward_description, model.receiver.firstName),
                color = MNTheme.secondaryTextColor
            ),
            style = MNTheme.typography.bodySmall
        )

        VerticalSpacer200()

        // The close label is resolved up front to text for the button model.
        val text = R.string.coming_soon_closeWindow_label.resolveString()

        // The button fills the width minus spacing300 on each side, and a click calls onClose
        // directly.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = text,
                onClick = onClose
            ),
            style = SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
            Modifier
                .fillMaxWidth()
                .padding(horizontal = MNTheme.spaces.spacing300)
                .testTag("Close Gift Received Button")
        )
    }
}
