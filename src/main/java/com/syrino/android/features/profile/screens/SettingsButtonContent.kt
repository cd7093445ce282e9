/*
 * Draws one settings row: an optional count badge, then a label that takes the remaining width,
 * then a trailing chevron icon. All three sit in a padded, vertically centred row.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Badge
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel


internal class SettingsButtonContent(private val badgeCount: Int, private val label: MNString) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(
                horizontal = MNTheme.spaces.spacing200,
                vertical = MNTheme.spaces.spacing150
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The badge and its spacer appear only for a positive count. With zero or a negative
            // count the label starts flush at the row's start; with 3, a badge reading 3 is
            // followed by a spacer.
            if (badgeCount > 0) {
                Badge(
                    backgroundColor = MNTheme.colors.fillSecondary
                ) {
                    // The count is shown as its plain decimal string with no cap, so 120 shows as
                    // 120.
                    Text(
                        text = "$badgeCount",
                    )
                }

                HorizontalSpacer100()
            }

            val contentColor: Color = MNTheme.colors.primaryTextColor

            // Weight 1f lets the label fill all the width the badge and icon do not use, which
            // pushes the chevron to the far end.
            TextComponent(
                model = TextModel(
                    text = label,
                    color = contentColor
                ),
                style = MNTheme.typography.labelLarge,
                modifier = Modifier.weight(1f)
            )

            IconComponent(
                model = IconModel(
                    R.drawable.mn_icon_chevron_right,
                    MNTheme.colors.iconMuted,
                    MNString.EMPTY,
                    null
                )
            )
        }
    }
}
