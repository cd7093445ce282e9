/*
 * A warning button with the theme's warning fill, inverted text, the warning spinner style and no
 * border.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

/**
 * A destructive action on the warning fill. style is the name some callers use for size.
 */
class SimpleWarningButtonStyle(
    size: SimpleButtonSize = SimpleButtonSize.Medium,
    style: SimpleButtonSize? = null,
) : SimpleButtonStyle
{
    // A non-null style replaces size. For example, SimpleWarningButtonStyle(style =
    // SimpleButtonSize.Small) draws a 32 dp high button.
    override val size: SimpleButtonSize = style ?: size
    override val spinnerStyle: SpinnerStyle = SpinnerStyle.ON_WARNING

    @Composable
    override fun computeBackgroundColor(): Color = MNTheme.colors.fillWarning

    @Composable
    override fun computeContentColor(): Color = MNTheme.colors.textInverted

    // Color.Unspecified tells SimpleButtonComponent to draw no stroke.
    @Composable
    override fun computeBorderColor(): Color = Color.Unspecified
}
