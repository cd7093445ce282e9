/*
 * Shows a settings title in the theme's primary text colour and heading5 style, held to a single
 * line.
 */
package app.lambda

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import app.compose.theme.primaryTextColor

class SettingsTitleText(private val title: MNString) {

    @Composable
    operator fun RowScope.invoke() {
        TextComponent(
            model = TextModel(
                text = title,
                color = MNTheme.primaryTextColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            ),
            style = MNTheme.typography.heading5
        )
    }
}
