/*
 * Draws a quick-link label through DrawerText with a 12 dp start inset; its RowScope receiver
 * matches the content slot that QuickLinkItemContent passes to ButtonRowComponent.
 */
package app.drawer2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.drawer.components.DrawerText

@Composable
fun RowScope.QuickLinkTextContent(
    title: MNString,
) {
    DrawerText(
        text = title,
        modifier = Modifier.padding(start = 12.dp),
    )
}
