/*
 * Lays out the empty conversation as one centred column: the conversation title as a heading, then
 * whatever content the caller passes in. The theme's spacing200 gap separates the children.
 */
package com.syrino.android.features.chat.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.compose.models.ChatEmptyStateModel

/**
 * What a conversation without messages shows: whom it is with, and below it the given content
 * (such as the conversation starter).
 */
@Composable
fun ChatEmptyStateComponent(
    model: ChatEmptyStateModel,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    // The caller's modifier goes on the column itself, so the caller sets its size and placement;
    // the column only centres its children horizontally.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200),
    ) {
        Text(
            text = model.conversationTitle,
            style = MNTheme.typography.heading4.style,
            color = MNTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
        )
        // Content comes after the title. With the default empty lambda only the title is emitted,
        // so spacedBy adds no gap below it.
        content()
    }
}
