/*
 * Holds the theme's corner radius scale as Dp steps that double from 4 dp to 32 dp, plus a shape
 * for fully rounded corners.
 */
package com.syrino.android.app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * RoundedCornerShape(50) is given in percent, so circle rounds each corner by half the shorter
 * side, which makes a pill or a circle.
 */
@Immutable
data class MNRadii(
    @get:JvmName("getNone_D9Ej5fM")
    val none: Dp = 0.dp,
    @get:JvmName("getSmall_D9Ej5fM")
    val small: Dp = 4.dp,
    @get:JvmName("getMedium_D9Ej5fM")
    val medium: Dp = 8.dp,
    @get:JvmName("getLarge_D9Ej5fM")
    val large: Dp = 16.dp,
    @get:JvmName("getExtraLarge_D9Ej5fM")
    val extraLarge: Dp = 32.dp,
    val circle: RoundedCornerShape = RoundedCornerShape(50)
)
