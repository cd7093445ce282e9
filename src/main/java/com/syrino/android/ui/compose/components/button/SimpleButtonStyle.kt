package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Size and colors of a SimpleButtonComponent (a ButtonStyle with an optional border). A style
 * without a border returns Color.Unspecified from computeBorderColor.
 */
interface SimpleButtonStyle : ButtonStyle
{
    @Composable
    fun computeBorderColor(): Color = Color.Unspecified
}
