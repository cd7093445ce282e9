/*
 * Draws the pill's label: a string resource shown in upper case, using the theme's inverted text
 * colour and its bold medium label style.
 */
package fc

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

object MoreActivityPillLabel {
    /**
     * Declared on RowScope, so it can only be called where a row receiver is available.
     */
    @Composable
    operator fun RowScope.invoke() {
        TextComponent(
            model = TextModel(
                text = MNString.fromStringRes(R.string.comments_jump_newer).withUpperCase(),
                color = MNTheme.colors.textInverted,
            ),
            style = MNTheme.typography.labelMediumBold,
        )
    }
}
