package com.syrino.android.ui.compose.components.spinner

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.spinner.SpinnerColorDefault
import app.ui.spinner.SpinnerColorInverted
import app.ui.spinner.SpinnerColorOnButtonTheme
import app.ui.spinner.SpinnerColorOnCaution
import app.ui.spinner.SpinnerColorOnImage
import app.ui.spinner.SpinnerColorOnWarning

/**
 * Spinner styles
 *
 * @param color A compose function that takes zero params and returns a [Color]
 */
enum class SpinnerStyle(
    val color: @Composable () -> Color,
)
{
    /**
     * Each entry holds a composable colour lookup, so the colour is read from the theme when
     * composed rather than fixed at enum creation.
     */
    DEFAULT(SpinnerColorDefault),
    INVERTED(SpinnerColorInverted),
    ON_WARNING(SpinnerColorOnWarning),
    ON_CAUTION(SpinnerColorOnCaution),
    ON_BUTTON_THEME(SpinnerColorOnButtonTheme),
    ON_IMAGE(SpinnerColorOnImage)
}
