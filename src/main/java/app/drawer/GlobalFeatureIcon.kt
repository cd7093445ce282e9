/*
 * Draws a global feature state's icon at a fixed 20 dp size, inside a column.
 */
package app.drawer

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

@Composable
fun ColumnScope.GlobalFeatureIcon(globalFeatureState: GlobalFeatureState) {
  // Only iconId comes from the state. The tint always comes from MNTheme.colors.icon, the content
  // description is MNString.EMPTY and onClick is null, so this icon sets no click action of its
  // own.
  IconComponent(
    iconModel = IconModel(iconId = globalFeatureState.iconId, tint = MNTheme.colors.icon, contentDescription = MNString.EMPTY, onClick = null),
    modifier = Modifier.size(20.dp),
  )
}
