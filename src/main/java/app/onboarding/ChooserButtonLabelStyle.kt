/*
 * Small button style with the default spinner, the theme surface colour as background and the
 * primary text colour as content; both colours are read from MNTheme while composing, since the
 * methods are @Composable.
 */
package app.onboarding

import androidx.compose.runtime.Composable

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

class ChooserButtonLabelStyle : SimpleButtonStyle {
    override val size: SimpleButtonSize = SimpleButtonSize.Small
    override val spinnerStyle: SpinnerStyle = SpinnerStyle.DEFAULT
    @Composable
    override fun computeBackgroundColor() = MNTheme.colors.surface
    @Composable
    override fun computeContentColor() = MNTheme.colors.textPrimary

}
