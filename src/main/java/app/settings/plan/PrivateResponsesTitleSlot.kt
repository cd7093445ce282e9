/*
 * Draws the Save button for the private-responses settings title row as a Compose slot bound to
 * one fragment, which supplies its text, its enabled state and its click handler.
 */
package app.settings.plan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle

class PrivateResponsesTitleSlot(val fragment: SettingsPrivateResponsesFragment) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // enabled is the negation of viewModel.isSaving, so the button is disabled while a save
        // runs; isSaving true gives enabled false.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = fragment.resolveString(R.string.save_button),
                enabled = !fragment.viewModel.isSaving,
                onClick = PrivateResponsesCallback(
                    fragment,
                    1
                ) as () -> Unit,
            ),
            style = SimplePrimaryButtonStyle(
                size = SimpleButtonSize.Small
            ),
        )
    }

}
