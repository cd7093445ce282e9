package com.syrino.android.features.badges.components.styles

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle

/** Look of a badge list: the padding of the rows, the gap between avatar and name, the avatars. */
data class BadgeListStyle(
    val horizontalPadding: Dp = 16.dp,
    val verticalPadding: Dp = 8.dp,
    val avatarTextGap: Dp = 12.dp,
    val avatarStyle: BadgeAvatarStyle = BadgeAvatarStyle(),
)
