/*
 * Renders the private-responses description string as small body text in the theme's secondary
 * colour, as a LazyItemScope extension so it can be placed directly as an item of a lazy list.
 */
package app.lambda

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import app.compose.theme.secondaryTextColor

object PrivateResponsesDescription {

    @Composable
    operator fun LazyItemScope.invoke() {
        TextComponent(
            model = TextModel(
                text = MNString.fromStringRes(R.string.card_settings_responses_private_description),
                textColor = MNTheme.secondaryTextColor
            ),
            typography = MNTheme.typography.bodySmall,
            modifier = Modifier.padding(
                start = MNTheme.spaces.spacing200,
                top = MNTheme.spaces.spacing300,
                end = MNTheme.spaces.spacing200,
                bottom = MNTheme.spaces.spacing150
            ),
        )
    }
}
