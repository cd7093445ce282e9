/*
 * Lays the spinner preview table out in a flow row on the surface colour. Each line holds at most
 * three items, so a style's name, light and dark cells share one line, with spacing100 between
 * items and between lines.
 */
package app.ui.spinner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

@Composable
fun SpinnerPreviewWrapper() {
    FlowRow(
        modifier = Modifier
            .background(MNTheme.colors.surface),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        maxItemsInEachRow = 3,
    ) {
        SpinnerPreviewContent()
    }
}
