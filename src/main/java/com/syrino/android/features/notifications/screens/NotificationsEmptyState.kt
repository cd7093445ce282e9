/*
 * Centered placeholder text shown when the notification list has nothing to show.
 */
package com.syrino.android.features.notifications.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Shown in place of the notification list when there is no notification.
 */
@Composable
fun NotificationsEmptyState(modifier: Modifier = Modifier) {
    // Fills the width, adds spacing300 padding on every side and centres the text inside.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(MNTheme.spaces.spacing300),
        contentAlignment = Alignment.Center,
    ) {
        // The message is a literal string passed through MNString.fromString, not a string
        // resource, so it is not translated.
        TextComponent(
            model = TextModel(text = MNString.fromString("No notifications yet")),
            style = MNTheme.typography.bodyBold,
        )
    }
}
