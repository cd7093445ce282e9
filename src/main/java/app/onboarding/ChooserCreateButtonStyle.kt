/*
 * Large button style with a transparent background, so only the secondary-colour label shows; the
 * spinner uses the default style and the label colour is read from MNTheme while composing.
 */
package app.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

class ChooserCreateButtonStyle : SimpleButtonStyle {
    override val size: SimpleButtonSize = SimpleButtonSize.Large
    override val spinnerStyle: SpinnerStyle = SpinnerStyle.DEFAULT
    @Composable
    override fun computeBackgroundColor() = Color.Transparent
    @Composable
    override fun computeContentColor() = MNTheme.colors.textSecondary

}
