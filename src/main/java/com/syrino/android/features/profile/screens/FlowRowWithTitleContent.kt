/*
 * Lays out an optional title above a wrapping row of items, with leadingContent placed before
 * every item. The title, and the small spacer above it, appear only when the title is non-null and
 * not blank. A larger spacer always separates that area from the row.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun <T> FlowRowWithTitleContent(
    title: MNString?,
    items: Collection<T>,
    leadingContent: @Composable () -> Unit,
    itemContent: @Composable (T) -> Unit,
) {
    // A null or blank title skips both the text and its top spacer.
    if (title != null && title.isNotBlank) {
        Spacer(Modifier.padding(top = MNTheme.spaces.spacing050))
        TextComponent(
            TextModel(
                text = title,
                color = MNTheme.secondaryTextColor
            ),
            typography = MNTheme.typography.bodySmall
        )
    }
    // This spacer is emitted even when no title is shown.
    Spacer(Modifier.padding(top = MNTheme.spaces.spacing100))
    // The same theme spacing is used between columns and between wrapped lines. Items are emitted
    // in the collection's iteration order.
    FlowRow(
        horizontalArrangement = MNTheme.spacingArrangement(Arrangement),
        verticalArrangement = MNTheme.spacingArrangement(Arrangement),
        content = {
            leadingContent()
            items.forEach { itemContent(it) }
        }
    )
}
