/*
 * Draws a medium primary button for a settings title row, or draws nothing at all when the label
 * or the click handler is missing.
 */
package app.lambda

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.get
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle

class SettingsTitleButton(
    private val label: MNString?,
    private val onClick: (() -> Unit)?
) {

    @Composable
    operator fun RowScope.invoke() {
        // A null label leaves buttonLabel null here, which the check below then rejects.
        val buttonLabel = label?.get()
        if (!buttonLabel.isNotBlankOrNull || onClick == null) return

        SimpleButtonComponent(
            model = SimpleButtonModel(
                label = buttonLabel!!,
                onClick = onClick
            ),
            style = SimplePrimaryButtonStyle(SimpleButtonSize.Medium)
        )
    }
}
