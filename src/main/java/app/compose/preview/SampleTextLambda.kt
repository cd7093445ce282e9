/*
 * Draws a two-word sample string at 24 sp on a single line, so text wider than the room the row
 * gives it ends in an ellipsis.
 */
package app.compose.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

@Composable
private fun RowScope.SampleTextLambda() {
    Text(
        text = "dnfrujgfg rgjuyherguyer",
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        fontSize = 24.sp,
    )
}
