package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import theme.primaryTextColor

// Badge content that shows the given count as text
internal fun BadgeCountContent(count: Int): @Composable RowScope.() -> Unit = {
    TextComponent(
        TextModel(MNString.fromString(count.toString()), color = MNTheme.primaryTextColor),
        style = MNTheme.typography.labelSmall
    )
}
