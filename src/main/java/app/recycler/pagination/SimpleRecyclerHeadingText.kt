/*
 * Draws the now_discover_title string as a heading centered in the enclosing Box, styled with the
 * theme's heading3 typography and primary text color.
 */
package app.recycler.pagination

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import app.compose.theme.primaryTextColor

@Composable
internal fun BoxScope.SimpleRecyclerHeadingText() {
    // Being a BoxScope extension is what allows Modifier.align, so this can only be called inside
    // a Box's content.
    TextComponent(
        model = TextModel(
            text = MNString.fromStringRes(R.string.now_discover_title),
            color = primaryTextColor(MNTheme)
        ),
        textStyle = MNTheme.typography.heading3,
        modifier = Modifier.align(Alignment.Center)
    )
}
