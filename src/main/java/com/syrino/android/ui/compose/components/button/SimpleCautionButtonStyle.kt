package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

/**
 * An action that needs care, on the caution fill. style is the name some callers use for size.
 */
class SimpleCautionButtonStyle(
    size: SimpleButtonSize = SimpleButtonSize.Medium,
    style: SimpleButtonSize? = null,
) : SimpleButtonStyle
{
    override val size: SimpleButtonSize = style ?: size
    override val spinnerStyle: SpinnerStyle = SpinnerStyle.ON_CAUTION

    @Composable
    override fun computeBackgroundColor(): Color = MNTheme.colors.fillCaution

    @Composable
    override fun computeContentColor(): Color = MNTheme.colors.textInverted

    @Composable
    override fun computeBorderColor(): Color = Color.Unspecified
}
