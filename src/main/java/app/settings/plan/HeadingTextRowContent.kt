/*
 * Shows one heading line in a row, using the theme's heading5 typography and text colour, with the
 * text taken from a string resource given by numeric ID.
 */
package app.settings.plan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.compose.theme.textColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun RowScope.HeadingTextRowContent() {
    // The typography is passed apart from the model, so the model carries only the text and its
    // colour.
    TextComponent(
        TextModel(
            text = MNString.fromStringRes(2131887985),
            color = MNTheme.textColor()
        ),
        MNTheme.typography.heading5
    )
}
