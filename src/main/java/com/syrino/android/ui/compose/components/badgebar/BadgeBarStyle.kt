package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.avatar.AvatarSize

/** Look of a badge bar: the size of each badge and the gap between badges. */
interface BadgeBarStyle
{
    val avatarSize: AvatarSize

    val itemSpacing: Dp
}

/** Medium badges, 8 dp apart. */
@Immutable
data class DefaultBadgeBarStyle(
    override val avatarSize: AvatarSize = AvatarSize.MEDIUM,
    override val itemSpacing: Dp = 8.dp,
) : BadgeBarStyle
