package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

/**
 * The main call to action: filled with the theme's button color. style is the name some callers
 * use for size.
 */
class SimplePrimaryButtonStyle(
    size: SimpleButtonSize = SimpleButtonSize.Medium,
    style: SimpleButtonSize? = null,
) : SimpleButtonStyle
{
    override val size: SimpleButtonSize = style ?: size
    override val spinnerStyle: SpinnerStyle = SpinnerStyle.ON_BUTTON_THEME

    @Composable
    override fun computeBackgroundColor(): Color = MNTheme.colors.fillButtonTheme

    @Composable
    override fun computeContentColor(): Color = MNTheme.colors.textOnButtonTheme
}
