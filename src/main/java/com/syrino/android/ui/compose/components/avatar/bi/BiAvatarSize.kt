package com.syrino.android.ui.compose.components.avatar.bi

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Two overlapping avatars: the size of each avatar and of the square they fill together.
 */
enum class BiAvatarSize(val avatarSize: Dp, val totalSize: Dp)
{
    NANO(12.dp, 16.dp),
    MICRO(14.dp, 20.dp),
    TINY(16.dp, 24.dp),
    SMALL(22.dp, 32.dp),
    MEDIUM(28.dp, 40.dp),
    LARGE(40.dp, 56.dp),
    HUGE(56.dp, 80.dp),
    GIGANTIC(84.dp, 120.dp),
}
