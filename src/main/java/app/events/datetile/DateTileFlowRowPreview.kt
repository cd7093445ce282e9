/*
 * Renders both tile grids into one flow row, the first under the light theme data provider and the
 * second under the dark one.
 */
package app.events.datetile

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.ThemeData

@Composable
fun FlowRowScope.DateTileFlowRowPreview() {
  MNTheme(getThemeData = LightButtonThemeProvider.INSTANCE as @Composable () -> ThemeData) {
    DateTileRowPreviewOne()
  }

  MNTheme(getThemeData = DarkButtonThemeProvider.INSTANCE as @Composable () -> ThemeData) {
    DateTileRowPreviewTwo()
  }
}
