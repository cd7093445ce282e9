/*
 * Draws a streaks section inside a column. A lock icon with a privacy label appears first, only
 * when the person is the current user and their streak calendar is not public. Spacing and a
 * header titled with the person's streak title follow. The click handler given to the class goes
 * only to the header's action.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import colors.secondaryTextColor
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The person is read again on each composition, so the note and the title follow whatever Person
 * this instance was built with.
 */
class SupplementalDataStreaksContent(
    private val person: Person,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Top and Start arrangement keep the optional note above the header, both aligned to the
        // start edge.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the owner sees that their streak calendar is hidden from others
            if (person.isCurrentUser && !person.isStreakCalendarPublicEnabled) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The icon gets MNString.EMPTY as its description and a null onClick, so it
                    // does not react to taps.
                    IconComponent(
                        model = IconModel(
                            iconRes = R.drawable.make_public_lock_icon,
                            tint = MNTheme.colors.icon,
                            contentDescription = MNString.EMPTY,
                            onClick = null
                        ),
                    )
                    // Adds a small gap between the lock icon and the label.
                    HorizontalSpacer050()
                    // The label uses the secondary text color and small label typography.
                    TextComponent(
                        model = TextModel(
                            text = MNString.fromStringRes(R.string.privacy_not_visible_label),
                            textColor = MNTheme.secondaryTextColor(),
                        ),
                        typography = MNTheme.typography.labelSmall
                    )
                }
            }
            // This spacer is drawn whether or not the note is shown, so the header always has a
            // gap above it.
            VerticalSpacer050()
            HeaderText(text = person.gamificationStreaksTitle) {
                // Taps on the header's action reach the onClick passed to this class.
                StreaksHeaderAction(person = person, onClick = onClick)
            }
        }
    }
}
