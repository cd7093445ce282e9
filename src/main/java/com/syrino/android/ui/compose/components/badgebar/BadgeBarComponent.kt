/*
 * Shows an optional heading above a horizontally scrolling row of single avatars, one per item in
 * the model. The heading appears only when its text is not blank, and it is recoloured with the
 * theme's primary text colour. Avatars are spaced by the style's itemSpacing, and tapping one
 * reports its item through onItemClick.
 */
package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.text.TextComponent

@Composable
fun BadgeBarComponent(
  model: BadgeBarModel,
  modifier: Modifier = Modifier,
  style: BadgeBarStyle = DefaultBadgeBarStyle(),
  onItemClick: (BadgeBarItemModel) -> Unit = {},
  onClick: () -> Unit = {},
) {
  // Built once per composition and shared by every avatar in the row.
  val avatarStyle = BadgeAvatarStyle(style.avatarSize)
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    if (model.title.text.isNotBlank()) {
      TextComponent(
        model = model.title.copy(
          color = MNTheme.colors.primaryText,
        ),
        style = MNTheme.typography.heading4,
        modifier = Modifier.padding(bottom = 12.dp),
      )
    }
    LazyRow(
      horizontalArrangement = Arrangement.spacedBy(style.itemSpacing, alignment = Alignment.Start),
    ) {
      // Each click lambda captures its own item, so onItemClick receives the entry that was
      // tapped.
      items(model.items) { item ->
        SingleAvatarComponent(
          model = item.singleAvatarModel,
          style = avatarStyle,
          onClick = { onItemClick(item) }
        )
      }
    }
  }
}
