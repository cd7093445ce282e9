package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.spinner.SpinnerSize

/**
 * Sizes of the plain icon button: the touch size, the icon inside it and the spinner shown while
 * busy.
 */
enum class IconButtonSize(val size: Dp, val iconSize: Dp, val spinnerSize: SpinnerSize)
{
    Tiny(24.dp, 16.dp, SpinnerSize.SIZE_16),
    Small(32.dp, 20.dp, SpinnerSize.SIZE_16),
    Medium(40.dp, 24.dp, SpinnerSize.SIZE_24),
    Large(48.dp, 24.dp, SpinnerSize.SIZE_24);

    /** Round: half the size. */
    fun cornerRadius(): Dp = size / 2
}
