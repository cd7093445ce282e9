/*
 * Lays out a person's follower and following counts as two equal-width columns side by side in a
 * row, each with a heading above its count. Tapping either column builds a
 * SupplementalChipClickHandler for the person with that column's heading text and its own constant
 * (1 for followers, 2 for following), then invokes it at once.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

class FollowerCountsRow(
    val person: Person
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) = with(columnScope) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The heading is resolved here, during composition, because stringResource is
            // composable and cannot be called inside the onClick lambda, which captures the
            // already resolved string.
            val countHeading = stringResource(id = R.string.follower_counts)
            // weight(1f) on both columns splits the row evenly, so a 360dp row gives each column
            // 180dp. clickable makes the whole column, heading and count together, a single tap
            // target.
            Column(
                Modifier
                    .weight(1f)
                    .clickable {
                        SupplementalChipClickHandler(person, countHeading, 1)()
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                HeaderText(
                    text = MNString.fromStringRes(R.string.follower_counts),
                )

                // The count passes through toString and toMNString unchanged, so exactly what
                // toString produces is shown, with no grouping or abbreviation added here.
                TextComponent(
                    textModel = TextModel(
                        person.followers.toString().toMNString(),
                        color = MNTheme.colors.primaryTextColor,
                    ),
                    style = MNTheme.typography.body,
                    modifier = Modifier
                        .padding(top = MNTheme.spaces.spacing100),
                )
            }

            val followingHeading = stringResource(id = R.string.following_counts)
            Column(
                Modifier
                    .weight(1f)
                    .clickable {
                        SupplementalChipClickHandler(person, followingHeading, 2)()
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                HeaderText(
                    text = MNString.fromStringRes(R.string.following_counts),
                )

                TextComponent(
                    textModel = TextModel(
                        person.following.toString().toMNString(),
                        color = MNTheme.colors.primaryTextColor,
                    ),
                    style = MNTheme.typography.body,
                    modifier = Modifier
                        .padding(top = MNTheme.spaces.spacing100),
                )
            }
        }
    }
}
