/*
 * Draws two avatars overlapping on the diagonal inside a square of totalSize. The first sits
 * top-left and the second bottom-right. Both images are rendered in offscreen layers. For the
 * first one, a circle at the second image's position is erased, which leaves a transparent gap
 * around the overlap. All dimensions come from style.size.biAvatarSize.
 */
package com.syrino.android.ui.compose.components.avatar.bi

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.syrino.android.ui.compose.components.avatar.AvatarStyle
import com.syrino.android.ui.compose.components.image.ImageComponent

@Composable
fun BiAvatarComponent(
    model: BiAvatarModel,
    style: AvatarStyle,
    modifier: Modifier = Modifier,
) {
    val biAvatarSize = style.size.biAvatarSize

    Box(
        modifier = modifier
            .size(biAvatarSize.totalSize)
            .semantics { contentDescription = "Bi avatar image" },
        contentAlignment = Alignment.TopStart
    ) {
        ImageComponent(
            model = model.firstImageModel,
            modifier = Modifier
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .drawWithContent { drawOverlappingAvatar(biAvatarSize, true) }
                .size(biAvatarSize.avatarSize)
        )

        ImageComponent(
            model = model.secondImageModel,
            modifier = Modifier
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .drawWithContent { drawOverlappingAvatar(biAvatarSize, false) }
                .size(biAvatarSize.avatarSize),
            Modifier.align(Alignment.BottomEnd)
        )
    }
}

// Draws the avatar; the first one gets the area covered by the second one cleared
private fun ContentDrawScope.drawOverlappingAvatar(biAvatarSize: BiAvatarSize, isFirst: Boolean) {
    // The image must be drawn before the circle is cleared, since the clear only erases pixels
    // that are already in the layer.
    drawContent()
    if (isFirst) {
        val radius = biAvatarSize.avatarSize.toPx() / 2
        // The cleared circle is centred where the bottom-end avatar sits, in the first image's
        // coordinates, which share the Box's top-left origin. For example, with avatarSize 24dp
        // and totalSize 32dp, the radius is 12 and the centre is 20,20. The circle then spans 8 to
        // 32, exactly the second avatar's area.
        val center = biAvatarSize.totalSize.toPx() - radius
        drawCircle(
            color = Color.Black,
            radius = radius,
            center = Offset(center, center),
            blendMode = BlendMode.Clear,
        )
    }
}
