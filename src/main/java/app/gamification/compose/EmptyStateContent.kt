/*
 * Draws one text, styled with the theme's labelLarge type and centred in a lazy list's visible
 * area.
 */
package app.gamification.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * fillParentMaxSize is reachable only through the LazyItemScope receiver, so this can be called
 * only inside a lazy list item.
 */
@Composable
fun LazyItemScope.EmptyStateContent(text: MNString) {
    // Filling the parent list's viewport lets the centred text sit in the middle of the list.
    Box(
        modifier = Modifier
            .fillParentMaxSize(),
        contentAlignment = Alignment.Center,
        content = {
            TextComponent(model = TextModel(text = text), style = MNTheme.typography.labelLarge)
        },
    )
}
