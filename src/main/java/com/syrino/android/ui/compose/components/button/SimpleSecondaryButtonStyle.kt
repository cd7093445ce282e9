package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

/**
 * A secondary action: a muted fill with primary text. style is the name some callers use for size.
 */
class SimpleSecondaryButtonStyle(
    size: SimpleButtonSize = SimpleButtonSize.Medium,
    style: SimpleButtonSize? = null,
) : SimpleButtonStyle
{
    override val size: SimpleButtonSize = style ?: size
    override val spinnerStyle: SpinnerStyle = SpinnerStyle.DEFAULT

    @Composable
    override fun computeBackgroundColor(): Color = MNTheme.colors.fillSecondary

    @Composable
    override fun computeContentColor(): Color = MNTheme.colors.textPrimary

    @Composable
    override fun computeBorderColor(): Color = Color.Unspecified
}
