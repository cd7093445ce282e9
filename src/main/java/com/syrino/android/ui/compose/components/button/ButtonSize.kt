/*
 * Defines four fixed button size presets. Each gives a minimum height, horizontal padding, corner
 * radius and spinner size. getTextStyle maps a size to a bold label style from MNTheme.
 * ButtonContainerLayout uses minimumHeight and padding.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerSize

/**
 * Heights rise by 8dp per step (24, 32, 40, 48). Every preset uses a 4dp corner radius, and only
 * Large takes the 24 spinner size.
 */
sealed interface ButtonSize {
    val minimumHeight: Dp
    val padding: Dp
    val cornerRadius: Dp

    val spinnerSize: SpinnerSize

    object Tiny : ButtonSize {
        override val minimumHeight = 24.dp
        override val padding = 8.dp
        override val cornerRadius = 4.dp
        override val spinnerSize = SpinnerSize.SIZE_16
    }

    object Small : ButtonSize {
        override val minimumHeight = 32.dp
        override val padding = 12.dp
        override val cornerRadius = 4.dp
        override val spinnerSize = SpinnerSize.SIZE_16
    }

    object Medium : ButtonSize {
        override val minimumHeight = 40.dp
        override val padding = 16.dp
        override val cornerRadius = 4.dp
        override val spinnerSize = SpinnerSize.SIZE_16
    }

    object Large : ButtonSize {
        override val minimumHeight = 48.dp
        override val padding = 16.dp
        override val cornerRadius = 4.dp
        override val spinnerSize = SpinnerSize.SIZE_24
    }

    /**
     * Each object matches both by type and by equality with the SimpleButtonSize entry of the same
     * name. Tiny and Small share labelSmallBold. Any value outside these branches throws
     * NoWhenBranchMatchedException.
     */
    @Composable
    fun getTextStyle(): MNTextStyle = when (this) {
        is Tiny, SimpleButtonSize.Tiny -> MNTheme.typography.labelSmallBold
        is Small, SimpleButtonSize.Small -> MNTheme.typography.labelSmallBold
        is Medium, SimpleButtonSize.Medium -> MNTheme.typography.labelMediumBold
        is Large, SimpleButtonSize.Large -> MNTheme.typography.labelLargeBold
        else -> throw NoWhenBranchMatchedException()
    }
}
