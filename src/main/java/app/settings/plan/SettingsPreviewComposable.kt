/*
 * Preview that stacks two Title renderings in a column, aligned to the top and start. Each Title
 * is drawn inside its own PreviewSettingsScopeImpl. The first gets only the long title and false;
 * the second gets true, a call-to-action label and an empty click handler, so tapping it does
 * nothing.
 */
package app.settings.plan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.settings.screens.PreviewSettingsScopeImpl

@Composable
fun SettingsPreviewComposable() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val settingsScope = PreviewSettingsScopeImpl()
        with(settingsScope) {
            Title(
                "This is a long title OMG wow check this out".toMNString(),
                false
            )
        }

        // A fresh scope is created for the second title instead of reusing the first one.
        val settingsScope1 = PreviewSettingsScopeImpl()
        with(settingsScope1) {
            Title(
                "This is a long title OMG wow check this out".toMNString(),
                true,
                "Primary call to action".toMNString(),
                {}
            )
        }
    }
}
