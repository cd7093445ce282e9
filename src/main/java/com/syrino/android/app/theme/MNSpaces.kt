package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * Overriding spacing100 changes only that field; every other step still derives from BaseSpacing.
 */
@Immutable
data class MNSpaces(
    val spacing100: Dp = BaseSpacing
) {
    // The other steps are fixed multiples of the base spacing, not of spacing100
    val spacing025: Dp = BaseSpacing * 0.25f
    /**
     * 8dp times 0.5 gives 4dp.
     */
    val spacing050: Dp = BaseSpacing * 0.5f
    val spacing075: Dp = BaseSpacing * 0.75f
    val spacing150: Dp = BaseSpacing * 1.5f
    val spacing200: Dp = BaseSpacing * 2f
    val spacing300: Dp = BaseSpacing * 3f
    val spacing400: Dp = BaseSpacing * 4f
    val spacing500: Dp = BaseSpacing * 5f
    /**
     * 8dp times 8 gives 64dp.
     */
    val spacing800: Dp = BaseSpacing * 8f
}
