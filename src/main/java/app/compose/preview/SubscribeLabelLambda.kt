/*
 * Draws the "Subscribe" label alone on one line, ellipsized, with the same text settings as the
 * Button label in ButtonRowContentLambda.
 */
package app.compose.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

@Composable
private fun RowScope.SubscribeLabelLambda() {
    Text(text = "Subscribe", overflow = TextOverflow.Ellipsis, maxLines = 1)
}
