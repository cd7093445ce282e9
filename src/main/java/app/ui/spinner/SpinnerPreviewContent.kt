/*
 * Fills a flow row with a table that previews spinner styles. A header row with three captions
 * comes first. Then, for each SpinnerStyle, a name cell is followed by that style's row drawn
 * under the light theme and again under the dark theme. Every cell takes weight 1 in the caller's
 * flow row. With at most three items per line, as SpinnerPreviewWrapper sets, each style lines up
 * as name, light, dark beneath the matching captions.
 */
package app.ui.spinner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import utility.primaryTextColor

@Composable
fun FlowRowScope.SpinnerPreviewContent() {
    // The header is a single fillMaxWidth item, so it takes a whole line of the flow row. Its
    // three captions each get weight 1, so they split that width evenly above the three columns
    // below.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MNTheme.colors.background)
            .padding(MNTheme.spaces.spacing100),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        TextComponent(
            model = TextModel(
                text = "Style".toMNString(),
                textColor = primaryTextColor(MNTheme)
            ),
            typography = MNTheme.typography.labelMedium.copyWithAlignment(TextAlign.Center),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
        )
        TextComponent(
            model = TextModel(
                text = "Light Mode".toMNString(),
                textColor = primaryTextColor(MNTheme)
            ),
            typography = MNTheme.typography.labelMedium.copyWithAlignment(TextAlign.Center),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
        )
        TextComponent(
            model = TextModel(
                text = "Dark Mode".toMNString(),
                textColor = primaryTextColor(MNTheme)
            ),
            typography = MNTheme.typography.labelMedium.copyWithAlignment(TextAlign.Center),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
        )
    }
    // Each style adds three items in order: its name, its light row and its dark row.
    // SpinnerStyleRow's exhaustive when shows six styles, so this adds 18 items, or six lines of
    // three.
    SpinnerStyle.entries.forEach { style ->
        TextComponent(
            model = TextModel(
                text = style.name.toMNString(),
                textColor = primaryTextColor(MNTheme)
            ),
            typography = MNTheme.typography.labelMedium.copyWithAlignment(TextAlign.Center),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
        )
        // The same row is shown once under the light theme and once under the dark theme
        val styleRow: @Composable () -> Unit = {
            SpinnerStyleRow(
                style,
                this@SpinnerPreviewContent
            )
        }
        // The first call, with false, fills the Light Mode column. The second, with true, fills
        // the Dark Mode column, following the caption order. Both wrap the same lambda, so each
        // cell reads colours from its own enclosing theme.
        MNTheme(false) {
            styleRow()
        }
        MNTheme(true) {
            styleRow()
        }
    }
}
