/*
 * Renders a design-time Compose preview of the web view's bottom navigation bar, stacking four
 * instances so their back and forward button states can be compared side by side.
 */
package webui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.webui.compose.BottomWebNavBar
import com.syrino.android.features.webui.compose.BottomWebNavBarModel

// Shows the nav bar in every combination of back/forward enabled states.
@Composable
@Preview
fun BottomWebNavBarPreview() {
    // The full-width column places the bars top to bottom, each starting at the left edge, over
    // the theme's surface color.
    Column(
        modifier = Modifier.fillMaxWidth().background(MNTheme.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both back and forward are enabled. Every action here and below is an empty lambda, so
        // tapping in the preview does nothing.
        BottomWebNavBar(BottomWebNavBarModel(
            backIsEnabled = true,
            forwardIsEnabled = true,
            backAction = {},
            forwardAction = {},
            reloadAction = {},
            exitWebViewAction = {}

        ))

        // Only back is enabled.
        BottomWebNavBar(BottomWebNavBarModel(
            backIsEnabled = true,
            forwardIsEnabled = false,
            backAction = {},
            forwardAction = {},
            reloadAction = {},
            exitWebViewAction = {}

        ))

        // Only forward is enabled.
        BottomWebNavBar(BottomWebNavBarModel(
            backIsEnabled = false,
            forwardIsEnabled = true,
            backAction = {},
            forwardAction = {},
            reloadAction = {},
            exitWebViewAction = {}

        ))

        // Neither back nor forward is enabled.
        BottomWebNavBar(BottomWebNavBarModel(
            backIsEnabled = false,
            forwardIsEnabled = false,
            backAction = {},
            forwardAction = {},
            reloadAction = {},
            exitWebViewAction = {}

        ))
    }
}
