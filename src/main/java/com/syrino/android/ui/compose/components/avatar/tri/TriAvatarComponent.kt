/*
 * Draws a group avatar as three overlapping slots inside one box sized by totalSize: the first
 * image sits at top-start, a second slot at center-end and the third image at bottom-start. With
 * more than three members, the center-end slot shows an overflow count on a filled background
 * instead of an image.
 */
package com.syrino.android.ui.compose.components.avatar.tri

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.semantics
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.AvatarStyle
import com.syrino.android.ui.compose.components.image.ImageComponent

@Composable
fun TriAvatarComponent(
  model: TriAvatarModel,
  style: AvatarStyle,
  modifier: Modifier = Modifier,
) {
  val avatarSize = style.size.triAvatarSize
  Box(
    modifier = modifier
      .size(avatarSize.totalSize)
      .semantics { },
    contentAlignment = Alignment.TopStart,
  ) {
    // Slot 0 takes the outer box's TopStart alignment. Index 2 is always read, so imageModels must
    // hold at least three entries.
    ImageComponent(
      model.imageModels[0],
      Modifier.sizedAvatarLayer(layer = 0, size = avatarSize),
    )
    if (model.membersCount > 3) {
      Box(
        modifier = Modifier.sizedAvatarLayer(layer = 1, size = avatarSize)
          .background(MNTheme.colors.fillSecondary)
          .align(Alignment.CenterEnd),
        contentAlignment = Alignment.TopStart,
      ) {
        Text(
          modifier = Modifier.align(alignment = Alignment.Center),
          text = "+${model.membersCount - 2}",
          style = avatarSize.textStyle.style,
          color = MNTheme.colors.icon,
        )
      }
    } else {
      ImageComponent(
        model.imageModels[1],
        Modifier.sizedAvatarLayer(layer = 1, size = avatarSize),
        Modifier.align(alignment = Alignment.CenterEnd),
      )
    }
    // Declared last, so in the Box this slot draws above the other two where they overlap.
    ImageComponent(
      model.imageModels[2],
      Modifier.sizedAvatarLayer(layer = 2, size = avatarSize),
      Modifier.align(alignment = Alignment.BottomStart),
    )
  }
}

// Builds the layered, sized modifier for one of the three avatar slots.
fun Modifier.Companion.sizedAvatarLayer(
  layer: Int,
  size: TriAvatarSize,
): Modifier {
  // The size comes only from avatarSize, so all three slots share one size.
  return graphicsLayer { }
    .drawWithContent { drawContent() }
    .size(size.avatarSize)
}
