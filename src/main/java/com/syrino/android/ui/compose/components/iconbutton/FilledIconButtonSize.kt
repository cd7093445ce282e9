package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.spinner.SpinnerSize

/**
 * Sizes of the filled icon button: the filled square, the icon inside it and the spinner shown
 * while busy.
 */
enum class FilledIconButtonSize(val size: Dp, val iconSize: Dp, val spinnerSize: SpinnerSize, private val radius: Dp)
{
    Tiny(24.dp, 16.dp, SpinnerSize.SIZE_16, 4.dp),
    Small(32.dp, 16.dp, SpinnerSize.SIZE_16, 4.dp),
    Medium(40.dp, 20.dp, SpinnerSize.SIZE_24, 4.dp),
    Large(48.dp, 24.dp, SpinnerSize.SIZE_24, 4.dp);

    fun cornerRadius(): Dp = radius
}
