/*
 * Renders one gift transaction as a row: the gift image with the sender's avatar as a badge, then
 * the gift name above a summary line. The summary's wording and named person depend on whether the
 * current user is the receiver, and a "from source" phrase is added only when the item has a
 * source name. The only state is the item passed to the constructor, and invoke must run inside a
 * composition.
 */
package gamification.previews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.R as LR
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.gamification.models.GiftTransactionItemModel
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer150
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Callers construct it with an item and then call the instance, as
 * GiftTransactionItemContent(item)(), from composable code.
 */
class GiftTransactionItemContent(
    private val item: GiftTransactionItemModel
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(MNTheme.spaces.spacing200),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The large image is the gift itself, while the badge always shows the sender, even
            // when the current user is the sender.
            val avatarModel = SingleAvatarModel(
                imageModel = ImageModel.simpleAvatarImageModel(
                    imageUrl = item.giftAvatarUrl,
                ),
                subAvatarModel = ImageModel.simpleAvatarImageModel(
                    imageUrl = item.sender.getAvatarUrl(),
                )
            )
            SingleAvatarComponent(
                model = avatarModel,
                style = BadgeAvatarStyle(),
            )
            HorizontalSpacer150()
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TextComponent(
                    TextModel(
                        text = MNString.fromString(item.giftName),
                        textColor = MNTheme.primaryTextColor,
                    ),
                    textStyle = MNTheme.typography.labelLargeBold,
                )
                VerticalSpacer050()
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The source phrase is built only when sourceName is neither null nor blank;
                    // otherwise MNString.EMPTY fills that format argument so the outer string
                    // still gets both arguments.
                    val fromSummary = if (item.sourceName.isNotBlankOrNull()) {
                        val postPrefix = when {
                            // The prefix is chosen by who sent the gift: the post label when the
                            // current user is the sender, and the native stories label for any
                            // other sender.
                            item.sender.isCurrentUser -> MNString.fromStringRes(LR.string.post)
                            else -> MNString.fromStringRes(LR.string.native_stories)
                        }
                        MNString.fromStringRes(
                            LR.string.gift_from_source,
                            postPrefix,
                            item.sourceName
                        )
                    } else {
                        MNString.EMPTY
                    }
                    // Only a receiver who is the current user selects the received wording; every
                    // other case uses the sent wording, including items where neither side is the
                    // current user.
                    val stringRes = when {
                        item.receiver.isCurrentUser -> LR.string.received_a_gift_from
                        else -> LR.string.sent_a_gift_to
                    }
                    // The user the gift was sent to or received from
                    val user = when {
                        // This applies the same receiver check as stringRes, so the name always
                        // matches the wording; when neither side is the current user, the
                        // receiver's name appears with the sent wording.
                        item.receiver.isCurrentUser -> item.sender
                        else -> item.receiver
                    }
                    // Arguments go in the order first name, then source phrase. For example, if
                    // the current user received a gift with a source, received_a_gift_from gets
                    // the sender's first name and gift_from_source filled with the sender-based
                    // prefix and sourceName.
                    val giftSentStr =
                        MNString.fromStringRes(stringRes, user.getFirstName(), fromSummary)
                    TextComponent(
                        TextModel(
                            text = giftSentStr,
                            textColor = MNTheme.secondaryTextColor,
                        ),
                        textStyle = MNTheme.typography.labelSmallBold
                    )
                }
            }
        }
    }
}
