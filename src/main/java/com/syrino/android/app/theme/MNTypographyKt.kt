/*
 * Declares the typography local and the Manrope font family with six weights. A private helper
 * maps a FontWeight back to the name of its FontWeights entry.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.syrino.android.R
import com.syrino.android.data.constants.FontWeights

val LocalMNTypography: ProvidableCompositionLocal<MNTypography> =
    staticCompositionLocalOf { MNTypography() }

/**
 * Compose picks the file whose weight best matches the requested one. For example, SemiBold (600)
 * has no file of its own and is drawn with the Bold file, because heavier weights are tried first
 * above 500.
 */
val fontFamily = FontFamily(
    Font(R.font.manrope_light, weight = FontWeight.Light),
    Font(R.font.manrope_regular, weight = FontWeight.Normal),
    Font(R.font.manrope_medium, weight = FontWeight.Medium),
    Font(R.font.manrope_bold, weight = FontWeight.Bold),
    Font(R.font.manrope_extra_bold, weight = FontWeight.ExtraBold),
    Font(R.font.manrope_black, weight = FontWeight.Black),
)

// Name of the matching FontWeights entry, or "Unknown" if none matches
private fun FontWeight.displayName(): String =
    FontWeights.entries.firstOrNull { it.fontWeight == this }?.name ?: "Unknown"
