/*
 * Renders a design-time preview of the group choice, matching the first button of the chooser
 * panel, which sits under the light theme there.
 */
package app.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.screens.compose.ChooserButton

@Preview
@Composable
fun ChooserDefaultPreview() {
    // No MNTheme wraps this call, and the empty lambda keeps clicks inert.
    ChooserButton(
        buttonText = MNString.fromStringRes(R.string.onboard_chooser_group),
        iconResId = R.drawable.ic_family,
        title = MNString.fromStringRes(R.string.onboard_chooser_group_title),
        onClickAction = { }
    )
}
