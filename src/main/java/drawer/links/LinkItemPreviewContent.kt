/*
 * Shows the given items in a full-size lazy column on the theme's fill background, with the rows
 * built by LazyListContent.
 */
package drawer.links

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import lazylists.LazyListContent

@Composable
fun LinkItemPreviewContent(
    items: List<*>
) {
    // remember keyed on items rebuilds the content only when an unequal list is passed, and 4 goes
    // through unchanged.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MNTheme.colors.fill),
        content = remember(items) { LazyListContent(items, 4) }
    )
}
