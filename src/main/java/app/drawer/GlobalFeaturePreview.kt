/*
 * Lays out global feature items in a full-size, fill-coloured lazy column that opens with a
 * GlobalFeatureSpacer gap.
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
fun GlobalFeaturePreview(
  globalFeatureStates: List<GlobalFeatureState>,
) {
  // The spacer is declared first, so it leads the list even when globalFeatureStates is empty and
  // no feature items follow.
  LazyColumn(modifier = Modifier.fillMaxSize().background(MNTheme.colors.fill)) {
    item { GlobalFeatureSpacer() }
    globalFeatureItems(globalFeatureStates)
  }
}
