/*
 * Builds the app's text styles: each field of MNTypography defaults to a style from the private
 * textStyle helper, which wraps a TextStyle with the shared fontFamily, a size, a line height and
 * a weight in MNTextStyle. As a data class with defaults, copy(...) can replace single styles
 * while the rest keep theirs; h2 only forwards to heading2.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Line height is given on its own, not derived from the size: heading1 is 32 sp text on 40 sp
 * lines, and bodyInput is 16 sp on 22 sp where body uses 24 sp.
 */
private fun textStyle(size: TextUnit, lineHeight: TextUnit, weight: FontWeight) = MNTextStyle(
    TextStyle(fontFamily = fontFamily, fontSize = size, lineHeight = lineHeight, fontWeight = weight)
)

/**
 * The app's text styles (Manrope): headings 1-5 from largest to smallest, body text, and labels.
 */
@Immutable
data class MNTypography(
    val heading1: MNTextStyle = textStyle(32.sp, 40.sp, FontWeight.ExtraBold),
    val heading2: MNTextStyle = textStyle(28.sp, 36.sp, FontWeight.ExtraBold),
    val heading3: MNTextStyle = textStyle(24.sp, 32.sp, FontWeight.Bold),
    val heading4: MNTextStyle = textStyle(20.sp, 28.sp, FontWeight.Bold),
    val heading5: MNTextStyle = textStyle(18.sp, 24.sp, FontWeight.Bold),
    val bodyLarge: MNTextStyle = textStyle(18.sp, 26.sp, FontWeight.Normal),
    val body: MNTextStyle = textStyle(16.sp, 24.sp, FontWeight.Normal),
    val bodyBold: MNTextStyle = textStyle(16.sp, 24.sp, FontWeight.Bold),
    val bodyMedium: MNTextStyle = textStyle(16.sp, 24.sp, FontWeight.Medium),
    val bodyInput: MNTextStyle = textStyle(16.sp, 22.sp, FontWeight.Normal),
    val bodySmall: MNTextStyle = textStyle(14.sp, 20.sp, FontWeight.Normal),
    val labelLarge: MNTextStyle = textStyle(14.sp, 20.sp, FontWeight.Medium),
    val labelLargeBold: MNTextStyle = textStyle(14.sp, 20.sp, FontWeight.Bold),
    val labelMedium: MNTextStyle = textStyle(13.sp, 18.sp, FontWeight.Medium),
    val labelMediumBold: MNTextStyle = textStyle(13.sp, 18.sp, FontWeight.Bold),
    val labelSmall: MNTextStyle = textStyle(12.sp, 16.sp, FontWeight.Medium),
    val labelSmallBold: MNTextStyle = textStyle(12.sp, 16.sp, FontWeight.Bold),
    val labelSmallExtraBold: MNTextStyle = textStyle(12.sp, 16.sp, FontWeight.ExtraBold),
) {
    /** Older name of heading2. */
    val h2: MNTextStyle get() = heading2
}
