package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

/**
 * Size and colors of a SimpleButtonComponent. A style without a border returns
 * Color.Unspecified from computeBorderColor.
 */
interface SimpleButtonStyle
{
    val size: SimpleButtonSize
    val spinnerStyle: SpinnerStyle

    @Composable
    fun computeBackgroundColor(): Color

    @Composable
    fun computeContentColor(): Color

    @Composable
    fun computeBorderColor(): Color = Color.Unspecified
}
