package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.runtime.Composable
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent

/** One badge of a badge bar; a tap reports its item. */
@Composable
fun BadgeBarItem(
    item: BadgeBarItemModel,
    style: BadgeAvatarStyle,
    onClick: (BadgeBarItemModel) -> Unit,
)
{
    SingleAvatarComponent(
        model = item.singleAvatarModel,
        style = style,
        onClick = { onClick(item) },
    )
}
