/*
 * Four fixed sizes for the simple button. Each object gives the minimum height, horizontal
 * padding, corner radius and spinner size. The height grows by 8 dp per step, while the corner
 * radius stays at 4 dp.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.spinner.SpinnerSize

/**
 * Sizes of SimpleButtonComponent; they match ButtonSize step for step (24, 32, 40, 48 dp).
 */
sealed interface SimpleButtonSize : ButtonSize
{
    object Tiny : SimpleButtonSize
    {
        override val minimumHeight: Dp = 24.dp
        override val padding: Dp = 8.dp
        override val cornerRadius: Dp = 4.dp
        override val spinnerSize: SpinnerSize = SpinnerSize.SIZE_16
    }

    object Small : SimpleButtonSize
    {
        override val minimumHeight: Dp = 32.dp
        override val padding: Dp = 12.dp
        override val cornerRadius: Dp = 4.dp
        override val spinnerSize: SpinnerSize = SpinnerSize.SIZE_16
    }

    object Medium : SimpleButtonSize
    {
        // Medium and Large share 16 dp of padding, so from Medium up only the height changes until
        // Large switches spinners.
        override val minimumHeight: Dp = 40.dp
        override val padding: Dp = 16.dp
        override val cornerRadius: Dp = 4.dp
        override val spinnerSize: SpinnerSize = SpinnerSize.SIZE_16
    }

    object Large : SimpleButtonSize
    {
        override val minimumHeight: Dp = 48.dp
        override val padding: Dp = 16.dp
        override val cornerRadius: Dp = 4.dp
        // Large is the only size with the 24 dp spinner step.
        override val spinnerSize: SpinnerSize = SpinnerSize.SIZE_24
    }
}
