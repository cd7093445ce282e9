/*
 * Draws only the first word of the longer sample text, at 24 sp on one line, and adds an ellipsis
 * if it overflows the row.
 */
package app.compose.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

@Composable
private fun RowScope.ShortSampleTextLambda() {
    Text(
        text = "dnfrujgfg",
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        fontSize = 24.sp,
    )
}
