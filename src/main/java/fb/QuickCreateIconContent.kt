/*
 * Draws the quick-create wizard icon: a fixed drawable tinted with the theme's icon colour, with
 * an accessibility description taken from a string resource.
 */
package fb

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

object QuickCreateIconContent {
    @Composable
    operator fun ColumnScope.invoke() {
        IconComponent(
            model = IconModel(
                iconRes = R.drawable.ic_people_1,
                tint = MNTheme.colors.icon,
                contentDescription = MNString.fromStringRes(R.string.a11y_quick_wizard_icon),
            ),
            modifier = Modifier.size(20.dp),
        )
    }
}
