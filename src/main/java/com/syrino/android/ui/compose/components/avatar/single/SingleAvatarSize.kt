package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Diameters of a single avatar and of its indicator, with how far the indicator is pulled in from
 * the corner, and the thickness of the ring cut around the indicator.
 */
enum class SingleAvatarSize(val diameter: Dp, val indicatorDiameter: Dp, val indicatorOffset: Dp, val indicatorOutlineThickness: Dp)
{
    NANO(16.dp, 6.dp, 0.dp, 1.dp),
    MICRO(20.dp, 8.dp, 0.dp, 1.dp),
    TINY(24.dp, 8.dp, 0.dp, 1.dp),
    SMALL(32.dp, 10.dp, 1.dp, 2.dp),
    MEDIUM(40.dp, 12.dp, 1.dp, 2.dp),
    LARGE(56.dp, 14.dp, 2.dp, 2.dp),
    HUGE(80.dp, 18.dp, 4.dp, 3.dp),
    GIGANTIC(120.dp, 24.dp, 6.dp, 4.dp),
    ;

    /** Corner radius of the square (space) avatar of this size, on the same steps as AvatarSize.getCornerRadiusForSize. */
    val squareCornerRadius: Dp
        get() = when (this) {
            NANO -> 2.dp
            MICRO, TINY, SMALL -> 4.dp
            MEDIUM, LARGE -> 8.dp
            HUGE -> 12.dp
            GIGANTIC -> 16.dp
        }
}
