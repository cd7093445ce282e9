/*
 * Lays out global feature items in a full-size, fill-coloured lazy column that opens with a
 * GlobalFeatureSpacerAlt gap.
 */
package app.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState
import com.syrino.android.features.drawer.components.globalfeature.globalFeatureItems

@Composable
fun EmptyGlobalFeaturePreview(
  globalFeatureStates: List<GlobalFeatureState>,
) {
  // The spacer is declared as the first item, before globalFeatureItems, so it stays at the top
  // even when globalFeatureStates is empty.
  LazyColumn(modifier = Modifier.fillMaxSize().background(MNTheme.colors.fill)) {
    item { GlobalFeatureSpacerAlt() }
    globalFeatureItems(globalFeatureStates)
  }
}
