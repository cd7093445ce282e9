/*
 * Renders one entry of the horizontal gift-count strip. The class holds the id list and the shared
 * model, and each call to invoke handles a single index. It resolves that index to an id, finds
 * the matching gift definition, and draws the avatar with a count pill pinned to its bottom-right
 * corner. The gift name sits below the avatar on a single line.
 */
package com.syrino.android.features.gamification.components

import androidx.compose.foundation.background
import com.syrino.android.extensions.get
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.models.GiftsCountModel
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Row item showing a gift's avatar with its received count badge and the gift name.
 * Nothing is drawn when no gift definition matches the id at [index].
 */
class GiftCountItem(
    private val list: List<Long>,
    private val model: GiftsCountModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within list, or this throws. GiftsCountComponent only passes indices
        // from 0 up to one less than the list size.
        val long = list[index]
        // This is a linear scan over the definitions. If several definitions share an id, the
        // first one wins.
        val data = model.giftDefinitions.firstOrNull { it.id == long } ?: return
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The avatar takes the Box's top-start position. The pill overrides this with its own
            // BottomEnd alignment, so it overlaps the avatar's lower-right corner.
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                SingleAvatarComponent(
                    SingleAvatarModel(
                        imageModel = ImageModel.simpleAvatarImageModel(data.avatarUrl)
                    ),
                    BasicAvatarStyle()
                )
                // The same shape is used for both the background and the clip, so the pill's fill
                // and its visible bounds keep matching rounded corners.
                val shape = MNTheme.shapes.extraLarge
                Row(
                    modifier = Modifier
                        .background(MNTheme.colors.theme.headerColor.get(), shape)
                        .clip(shape)
                        .align(Alignment.BottomEnd),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    TextComponent(
                        TextModel(
                            text = MNString.fromString(model.giftCountByDefinitionId[long].toString()),
                            color = MNTheme.colors.textOnHeaderTheme,
                            maxLines = 1,
                        ),
                        style = MNTheme.typography.labelLargeBold,
                        modifier = Modifier
                            .padding(
                                horizontal = MNTheme.spaces.spacing100,
                                vertical = MNTheme.spaces.spacing050
                            ),
                    )
                }
            }
            // Separates the avatar-and-badge block from the name label below it.
            VerticalSpacer100()
            TextComponent(
                TextModel(
                    text = MNString.fromString(data.name),
                    color = MNTheme.colors.textPrimary,
                    maxLines = 1,
                ),
                style = MNTheme.typography.labelSmall
            )
        }
    }
}
