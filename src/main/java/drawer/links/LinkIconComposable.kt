/*
 * Draws the link drawable as one child of a column, tinted with the theme's icon color and sized
 * to a fixed 20 dp square.
 */
package drawer.links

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

/**
 * Link icon drawn inside a link item's icon container.
 */
@Composable
fun ColumnScope.LinkIconComposable() {
    // The model takes the drawable and tint first, then MNString.EMPTY and null for its remaining
    // two arguments.
    IconComponent(
        IconModel(
            R.drawable.ic_link,
            MNTheme.colors.icon,
            MNString.EMPTY,
            null
        ),
        modifier = Modifier.size(20.dp)
    )
}
