package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Diameters of a single avatar and of its indicator, with how far the indicator is pulled in from
 * the corner.
 */
enum class SingleAvatarSize(val diameter: Dp, val indicatorDiameter: Dp, val indicatorOffset: Dp)
{
    NANO(16.dp, 6.dp, 0.dp),
    MICRO(20.dp, 8.dp, 0.dp),
    TINY(24.dp, 8.dp, 0.dp),
    SMALL(32.dp, 10.dp, 1.dp),
    MEDIUM(40.dp, 12.dp, 1.dp),
    LARGE(56.dp, 14.dp, 2.dp),
    HUGE(80.dp, 18.dp, 4.dp),
    GIGANTIC(120.dp, 24.dp, 6.dp),
}
