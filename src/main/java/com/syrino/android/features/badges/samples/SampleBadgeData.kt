/*
 * Supplies fixed sample badge data for previews or tests. avatarModels builds the avatars, and
 * badgeListItems wraps each one in a list item whose id and label come from its position in that
 * list.
 */
package com.syrino.android.features.badges.samples

import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextModel

object SampleBadgeData {

    fun avatarModels(): List<SingleAvatarModel> {
        // One shared image model for every sample avatar
        val image = ImageModel(
            UrlImage(
                url = "https://media.example/badges/sample.gif",
                ImageScale.FIT,
                AspectRatio.SQUARE,
                ImageResourceId(2131231264, contentDescription = MNString.EMPTY),
                contentDescription = MNString.EMPTY,
            ),
        )
        // The range 0..15 is inclusive, so exactly sixteen avatars are produced.
        return (0..15).map {
            SingleAvatarModel(
                image = image,
            )
        }
    }

    /**
     * Item ids and labels follow avatar order: the avatar at index 3 gives id 3L and the text
     * "Badge: 3", and the last one gives id 15L.
     */
    fun badgeListItems(): List<BadgeListItemModel> = avatarModels().mapIndexed { index, avatarModel ->
        BadgeListItemModel(
            index.toLong(),
            TextModel(
                text = "Badge: $index".toMNString(),
            ),
            avatarModel,
        )
    }
}
