/*
 * A tertiary button with a transparent fill, primary text, the default spinner and the theme's
 * border color. Among the simple styles here, it is the one whose computeBorderColor returns a
 * real color.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

/**
 * A low-emphasis action: transparent with a border. style is the name some callers use for size.
 */
class SimpleTertiaryButtonStyle(
    size: SimpleButtonSize = SimpleButtonSize.Medium,
    style: SimpleButtonSize? = null,
) : SimpleButtonStyle
{
    // A non-null style argument wins over size; with neither given, Medium is used.
    override val size: SimpleButtonSize = style ?: size
    override val spinnerStyle: SpinnerStyle = SpinnerStyle.DEFAULT

    @Composable
    override fun computeBackgroundColor(): Color = Color.Transparent

    @Composable
    override fun computeContentColor(): Color = MNTheme.colors.textPrimary

    // Because this is not Unspecified, SimpleButtonComponent draws it as a 1 dp stroke.
    @Composable
    override fun computeBorderColor(): Color = MNTheme.colors.border
}
