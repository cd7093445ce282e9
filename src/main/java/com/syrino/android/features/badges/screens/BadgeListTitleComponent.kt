/*
 * Draws the badges screen's title row, naming whose badges they are. Only as peek content does it
 * add a close mark that calls handleEvent. The file JvmName puts it in BadgeListFragmentKt, and
 * Java sees the function as BadgeListHeader.
 */
@file:JvmName("BadgeListFragmentKt")
package com.syrino.android.features.badges.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

/**
 * Title of the badges screen: whose badges they are. Shown as a peek (a popup over another
 * screen) it also has a close mark, which calls [handleEvent].
 */
@Composable
@JvmName("BadgeListHeader")
fun BadgeListTitleComponent(
    firstName: String,
    isPeekContent: Boolean,
    handleEvent: () -> Unit = {},
)
{
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(MNTheme.spaces.spacing200),
    ) {
        // A blank name such as "" gives "Badges", and "Sam" gives "Sam's badges". A weight of 1
        // lets the title fill the row and pushes the close mark to the end.
        Text(
            text = if (firstName.isBlank()) "Badges" else "$firstName's badges",
            style = MNTheme.typography.heading4.style,
            color = MNTheme.colors.textPrimary,
            modifier = Modifier.weight(1f),
        )
        if (isPeekContent)
        {
            // The padding sits inside clickable, so it adds to the mark's tap area.
            Text(
                text = "✕",
                color = MNTheme.colors.textPrimary,
                modifier = Modifier
                    .clickable { handleEvent() }
                    .padding(MNTheme.spaces.spacing100),
            )
        }
    }
}
