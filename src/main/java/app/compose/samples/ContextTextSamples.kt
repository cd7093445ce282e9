/*
 * Shows eight text rows covering every mix of strikethrough, shadow and HTML styling. Each row is
 * labelled with its flags, and all rows share the same click and long-click handlers, which call
 * context.toast.
 */
package app.compose.samples

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun ContextTextSamples(context: Context) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Strikethrough changes slowest and HTML fastest, so neighbouring rows differ first in
        // their HTML flag.
        for (strikethrough in listOf(true, false)) {
            for (shadow in listOf(true, false)) {
                for (html in listOf(true, false)) {
                    TextComponent(
                        TextModel(text = MNString.fromString("Strikethrough: $strikethrough, Shadow: $shadow. HTML: $html"),
                                  includeStyle = html,
                                  hasShadow = shadow,
                                  hasStrikethrough = strikethrough),
                        textStyle = MNTheme.typography.body,
                        onClick = { context.toast("Clicked the link") },
                        onLongClick = { context.toast("Long Clicked the link") },
                    )
                }
            }
        }
    }
}
