/*
 * Chooses one of three avatar layouts by how many images the model holds and draws it in a box
 * aligned to the top start, at 40% opacity when the model is muted. One image goes to the single
 * layout together with the sub-avatar and indicator. Two images go to the bi layout, and three or
 * more go to the tri layout along with membersCount. The same style is passed to every layout.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

import com.syrino.android.extensions.secondOrElse
import com.syrino.android.ui.compose.components.avatar.bi.BiAvatarComponent
import com.syrino.android.ui.compose.components.avatar.bi.BiAvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.tri.TriAvatarComponent
import com.syrino.android.ui.compose.components.avatar.tri.TriAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

@Composable
internal fun AvatarComponent(
    model: AvatarModel,
    style: AvatarStyle,
    modifier: Modifier = Modifier,
) {
    val imageCount = model.imageModels.size
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier.alpha(if (model.isMuted) 0.4f else 1f)
    ) {
        // Each branch gets a fresh Modifier, so the caller's modifier and the alpha apply only to
        // the outer box.
        when {
            // An empty image list leaves the box empty.
            imageCount <= 0 -> {}
            imageCount == 1 -> SingleAvatarComponent(
                model = SingleAvatarModel(
                    imageModel = model.imageModels[0],
                    subAvatarModel = model.subAvatarModel,
                    indicatorType = model.indicatorType
                ),
                style = style,
                modifier = Modifier,
            )
            // Neither this layout nor the one for three or more images receives subAvatarModel or
            // indicatorType.
            imageCount == 2 -> BiAvatarComponent(
                model = BiAvatarModel(
                    model.imageModels.first(),
                    model.imageModels.secondOrElse(ImageModel.simpleAvatarImageModel(""))
                ),
                style = style,
                modifier = Modifier,
            )
            else -> TriAvatarComponent(
                model = TriAvatarModel(
                    imageModels = model.imageModels,
                    additionalMembers = model.membersCount
                ),
                style = style,
                modifier = Modifier,
            )
        }
    }
}
