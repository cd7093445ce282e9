/*
 * Shows a small chevron icon button whose icon and accessibility label follow the expanded flag:
 * an up chevron with the collapse label when expanded, a down chevron with the expand label
 * otherwise.
 */
package app.lambda

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle

class SettingsTitleIconButton(private val expanded: Boolean) {

    @Composable
    operator fun RowScope.invoke() {
        val resId = if (expanded) R.drawable.il_two_chevron_up else R.drawable.il_two_chevron_down
        // The content description names the action a tap would perform, so it is the opposite of
        // the current state: expanded true gives the collapse label.
        val label = if (expanded) MNString.fromStringRes(R.string.card_collapse_label)
                    else MNString.fromStringRes(R.string.card_expand_label)

        IconButtonComponent(
            model = IconButtonModel(
                iconRes = resId,
                contentDescription = label,
                size = IconButtonSize.Small,
                style = IconButtonStyle.Default,
                onClick = {}
            )
        )
    }
}
