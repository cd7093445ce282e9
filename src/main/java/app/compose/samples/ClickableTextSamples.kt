/*
 * Renders eight text rows in a column, one for each combination of HTML styling on or off, onClick
 * set or null, and onLongClick set or null. Each row's label states its own combination. If the
 * caller passes a null handler, the "set" rows are null as well, so their labels read false.
 */
package app.compose.samples

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun ClickableTextSamples(
    onClick: (() -> Unit)?,
    onLongClick: (() -> Unit)?
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Loop order fixes row order, so the first row has HTML, click and long click all set.
        for (html in listOf(true, false)) {
            for (click in listOf(onClick, null)) {
                for (longClick in listOf(onLongClick, null)) {
                    TextComponent(
                        TextModel(text = MNString.fromString("HTML: $html, onClick: ${click != null}, onLongClick: ${longClick != null}"), includeStyle = html),
                        onClick = click,
                        onLongClick = longClick,
                        textStyle = MNTheme.typography.body
                    )
                }
            }
        }
    }
}
