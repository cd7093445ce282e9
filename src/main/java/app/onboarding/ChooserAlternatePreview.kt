/*
 * Renders a design-time preview of the skip choice, matching the skip button that the chooser
 * panel shows under its dark theme.
 */
package app.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.screens.compose.ChooserButton

@Preview
@Composable
fun ChooserAlternatePreview() {
    // Unlike the panel, no MNTheme wraps this call, and the empty click handler does nothing.
    ChooserButton(
        buttonText = MNString.fromStringRes(R.string.onboarding_skip),
        iconResId = R.drawable.ic_compass,
        title = MNString.fromStringRes(R.string.onboarding_chooser_skip_subtitle),
        onClickAction = { }
    )
}
