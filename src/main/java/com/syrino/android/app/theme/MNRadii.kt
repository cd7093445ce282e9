package com.syrino.android.app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Corner radius steps in dp; circle is 50 percent rounding, which makes a square fully round and a
 * wider box pill shaped.
 */
@Immutable
data class MNRadii(
    val none: Dp = 0.dp,
    val small: Dp = 4.dp,
    val medium: Dp = 8.dp,
    val large: Dp = 16.dp,
    val extraLarge: Dp = 32.dp,
    val circle: RoundedCornerShape = RoundedCornerShape(50)
)
