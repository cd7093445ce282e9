/*
 * Wraps the gift transaction content in a full-width, clickable card. A tap calls the model's
 * onItemClick, and the shape, fill and one-pixel-density border come from the theme.
 */
package com.syrino.android.features.gamification.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.models.GiftTransactionItemModel
import gamification.previews.GiftTransactionItemContent

@Composable
fun GiftTransactionItem(
    model: GiftTransactionItemModel
) {
    // The content lambda builds a GiftTransactionItemContent from the model and invokes it at
    // once. The test tag gives UI tests a fixed handle on the card.
    Card(
        onClick = model.onItemClick,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("Gift Transaction Item"),
        shape = MNTheme.shapes.large,
        backgroundColor = MNTheme.colors.fill,
        border = BorderStroke(1.dp, MNTheme.colors.border),
        content = { GiftTransactionItemContent(model)() }
    )
}
