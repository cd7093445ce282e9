/*
 * A spacing scale whose names give a percent of the 8 dp base, so spacing050 is 4 dp, spacing150
 * is 12 dp and spacing800 is 64 dp.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * A custom spacing100 changes only that field: MNSpaces(10.dp) still has spacing200 = 16 dp, and
 * equals, hashCode and copy see only spacing100 because the other steps are body properties.
 */
@Immutable
data class MNSpaces(
    @get:JvmName("getSpacing100_D9Ej5fM")
    val spacing100: Dp = BaseSpacing
) {
    // The other steps are fixed multiples of the base spacing, not of spacing100
    @get:JvmName("getSpacing025_D9Ej5fM")
    val spacing025: Dp = BaseSpacing * 0.25f
    @get:JvmName("getSpacing050_D9Ej5fM")
    val spacing050: Dp = BaseSpacing * 0.5f
    @get:JvmName("getSpacing075_D9Ej5fM")
    val spacing075: Dp = BaseSpacing * 0.75f
    @get:JvmName("getSpacing150_D9Ej5fM")
    val spacing150: Dp = BaseSpacing * 1.5f
    @get:JvmName("getSpacing200_D9Ej5fM")
    val spacing200: Dp = BaseSpacing * 2f
    @get:JvmName("getSpacing300_D9Ej5fM")
    val spacing300: Dp = BaseSpacing * 3f
    @get:JvmName("getSpacing400_D9Ej5fM")
    val spacing400: Dp = BaseSpacing * 4f
    @get:JvmName("getSpacing500_D9Ej5fM")
    val spacing500: Dp = BaseSpacing * 5f
    @get:JvmName("getSpacing800_D9Ej5fM")
    val spacing800: Dp = BaseSpacing * 8f
}
