/*
 * Shows the cheered-by description string at the end of a row as heading5 text in the theme's
 * primary text color; it takes no parameters and draws nothing else.
 */
package evdalia

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import theme.primaryTextColor

@Suppress("ModifierRequired")
@Composable
fun RowScope.RowTrailingLambda() {
    TextComponent(
        model =
            TextModel(
                text = MNString.fromStringRes(R.string.cheered_by_row_description),
                color = MNTheme.primaryTextColor(),
            ),
        textStyle = MNTheme.typography.heading5,
    )
}
