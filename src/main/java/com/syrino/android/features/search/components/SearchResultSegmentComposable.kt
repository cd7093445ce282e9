/*
 * Draws one tappable search result for a segment as a rounded card. The left column stacks a small
 * chip with the custom field name, the title and the member count. Only the badge variant of the
 * model adds an avatar on the right. Each text model is copied with a theme text colour, so the
 * colour the model carries is replaced. Taps anywhere on the card go to onClick, which does
 * nothing by default.
 */
package com.syrino.android.features.search.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.extensions.get
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.search.models.SearchResultSegmentModel
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun SearchResultSegmentComponent(
    model: SearchResultSegmentModel,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // The caller's modifier comes first, then the 2dp top padding, so that gap sits outside the
    // coloured and tappable area. Clipping comes before background and clickable, so both the fill
    // and the press feedback follow the 8dp rounded corners.
    Box(
        modifier = modifier
            .padding(top = 2.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(
                color = ifDarkLight(
                    MNColor.grey_2,
                    MNColor.semantic_placeholder
                ).get()
            )
            .clickable(
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // The 16dp/12dp inner padding is inside the clickable card, so the padded margin is
        // tappable too. SpaceBetween pushes the avatar to the right edge. Top alignment lines the
        // avatar up with the chip rather than centring it against the text column.
        Row(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 12.dp,
                    bottom = 12.dp
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The column wraps its content and sets no height, so the stacking order below is the
            // layout: chip, spacer, title, member count.
            Column(
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                // The chip's own 2dp rounded background frames only the field name. The text's 4dp
                // side padding is what gives the label room inside the chip.
                Box(

                    modifier = Modifier.background(
                        color = ifDarkLight(
                            MNColor.white_alpha15,
                            MNColor.semantic_placeholder
                        ).get(), RoundedCornerShape(2.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // copy keeps every other field of the field-name model and overrides only
                    // textColor.
                    TextComponent(
                        model = model.customFieldNameModel.copy(textColor = MNTheme.primaryTextColor),
                        style = MNTheme.typography.labelMedium.copyWithWeight(FontWeights.Regular),
                        modifier = Modifier.padding(start = 4.dp, end = 4.dp)
                    )
                }
                VerticalSpacer100()
                TextComponent(
                    model = model.titleModel.copy(textColor = MNTheme.primaryTextColor),
                    style = MNTheme.typography.bodyBold,
                )
                TextComponent(
                    model = model.memberCountModel.copy(textColor = MNTheme.secondaryTextColor),
                    style = MNTheme.typography.labelSmall,
                )
            }
            // The type check smart-casts model, so singleAvatarModel can be read here. Other
            // variants draw no avatar, and the text column then has the row to itself.
            if (model is SearchResultSegmentModel.BadgeSegmentModel) {
                SingleAvatarComponent(
                    model = model.singleAvatarModel,
                    style = BadgeAvatarStyle()
                )
            }
        }
    }
}
