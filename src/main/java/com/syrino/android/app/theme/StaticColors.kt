/*
 * Fixed Compose colours that do not follow light or dark mode.
 */
package com.syrino.android.app.theme

import androidx.compose.ui.graphics.Color

/** Colours that are the same in light and dark mode. */
object StaticColors {
    val white = Color(0xFFFFFFFF)
    val black = Color(0xFF000000)
    /**
     * Each value is written as 0xAARRGGBB; only this entry has alpha 00, so it is fully
     * transparent black.
     */
    val blackAlpha0 = Color(0x00000000)
    val grey1 = Color(0xFFF7F7F8)
    val grey2 = Color(0xFFEDEDEF)
    val grey3 = Color(0xFFDCDCE0)
    val grey4 = Color(0xFFB9B9C0)
    val grey5 = Color(0xFF8E8E98)
    val grey6 = Color(0xFF5E5E68)
    val grey7 = Color(0xFF33333A)
    val grey8 = Color(0xFF1C1C21)
    val green = Color(0xFF1E8E3E)
    val greenLight = Color(0xFFE6F4EA)
    val orange = Color(0xFFE37400)
    val orangeLight = Color(0xFFFEF3E6)
    val red = Color(0xFFD93025)
    val redLight = Color(0xFFFCE8E6)
    val blue = Color(0xFF1A73E8)
}
