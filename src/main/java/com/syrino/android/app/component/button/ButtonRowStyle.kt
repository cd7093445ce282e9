package com.syrino.android.app.component.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/**
 * Background colors of a ButtonRowComponent, at rest and while pressed or selected.
 */
sealed interface ButtonRowStyle
{
    @Composable
    fun backgroundColor(): Color

    @Composable
    fun pressedOrSelectedBackgroundColor(): Color

    /** A row on the surface, highlighted with the hover fill. */
    object Default : ButtonRowStyle
    {
        @Composable
        override fun backgroundColor(): Color = Color.Transparent

        @Composable
        override fun pressedOrSelectedBackgroundColor(): Color = MNTheme.colors.fillHover
    }

    /** A row in the network switcher's header, on the header's own colour; the secondary fill while pressed. */
    object NetworkSwitcherHeader : ButtonRowStyle
    {
        @Composable
        override fun backgroundColor(): Color = Color.Transparent

        @Composable
        override fun pressedOrSelectedBackgroundColor(): Color = MNTheme.colors.fillSecondaryHover
    }
}
