/*
 * Draws a nested Row holding one Button whose click does nothing and whose "Subscribe" label stays
 * on one line and ends in an ellipsis if cut.
 */
package app.compose.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow

/**
 * The RowScope receiver means this can only be called from inside a Row's content.
 */
@Composable
private fun RowScope.ButtonRowContentLambda() {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Button(onClick = {}) {
            Text(text = "Subscribe", overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
    }
}
