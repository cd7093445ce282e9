/*
 * Renders one quick link in a lazy list as a full-width clickable row that calls onClick and shows
 * the label through QuickLinkTextContent.
 */
package app.drawer2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.component.button.ButtonRowComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING

@Composable
fun LazyItemScope.QuickLinkItemContent(
    modifier: Modifier,
    onClick: () -> Unit,
    label: MNString,
) {
    // This local shadows the parameter: the caller's modifier comes first, then the drawer start
    // inset, and then full width within the padded area.
    val modifier = modifier
        .padding(start = DRAWER_CONTENT_START_PADDING)
        .fillMaxWidth()
    // The callback is wrapped in a lambda, so each tap invokes the caller's current onClick.
    ButtonRowComponent(
        onClick = { onClick() },
        modifier = modifier,
        content = { QuickLinkTextContent(title = label) },
    )
}
