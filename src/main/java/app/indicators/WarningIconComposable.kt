/*
 * Draws the warning drawable inside a yellow 150 dp square, tinted with the theme's warning icon
 * colour, with an empty string as its description.
 */
package app.indicators

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

@Composable
fun WarningIconComposable() {
    // The background comes before size in the chain, but the size still bounds the composable, so
    // the yellow fill covers the full 150 dp box.
    IconComponent(
        IconModel(
            R.drawable.ic_warning,
            tint = MNTheme.colors.iconWarning,
            MNString.EMPTY,
            null
        ),
        Modifier
            .background(Color.Yellow)
            .size(150.dp)
    )
}
