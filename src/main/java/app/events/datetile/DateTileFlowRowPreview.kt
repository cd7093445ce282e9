package app.events.datetile

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

import com.syrino.android.app.theme.MNTheme

@Composable
fun FlowRowScope.DateTileFlowRowPreview() {
  // The two grids render under the light and the dark provider respectively.
  MNTheme(themeProvider = LightButtonThemeProvider) {
    DateTileRowPreviewOne()
  }

  MNTheme(themeProvider = DarkButtonThemeProvider) {
    DateTileRowPreviewTwo()
  }
}
