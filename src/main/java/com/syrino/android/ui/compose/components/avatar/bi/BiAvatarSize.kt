package com.syrino.android.ui.compose.components.avatar.bi

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Two overlapping avatars: the size of each avatar and of the square they fill together, and the
 * gap cut out of the first avatar around the second one.
 */
enum class BiAvatarSize(val avatarSize: Dp, val totalSize: Dp, val spacing: Dp)
{
    NANO(12.dp, 16.dp, 1.dp),
    MICRO(14.dp, 20.dp, 1.dp),
    TINY(16.dp, 24.dp, 1.dp),
    SMALL(22.dp, 32.dp, 2.dp),
    MEDIUM(28.dp, 40.dp, 2.dp),
    LARGE(40.dp, 56.dp, 3.dp),
    HUGE(56.dp, 80.dp, 4.dp),
    GIGANTIC(84.dp, 120.dp, 6.dp),
}
