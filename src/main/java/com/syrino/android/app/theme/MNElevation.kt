/*
 * Defines the shadow depth steps, a zero step and then doubling from 2 dp to 16 dp, for Compose
 * screens to read through the theme.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The app's elevation steps (shadow depth). */
@Immutable
data class MNElevation(
    val none: Dp = 0.dp,
    val low: Dp = 2.dp,
    val medium: Dp = 4.dp,
    val high: Dp = 8.dp,
    val veryHigh: Dp = 16.dp,
)

/**
 * These default steps apply when nothing above provides a value.
 */
val LocalMNElevation: ProvidableCompositionLocal<MNElevation> = staticCompositionLocalOf { MNElevation() }
