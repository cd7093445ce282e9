/*
 * Shows a large "see all events" chip under a person's events only when they have more than three,
 * and uses the result of ProfileActionHandler(person, 3) as its click handler.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize

@Composable
internal fun EventsChipContent(person: Person) {
    // Three matches how many events the flow row shows, so with exactly three or fewer nothing
    // renders.
    if (person.eventsList.size > 3) {
        val model = ChipModel(
            size = ChipSize.Large,
            label = MNString.fromStringRes(R.string.see_all_events),
        )
        ChipComponent(
            model = model,
            onClick = ProfileActionHandler(person, 3),
        )
    }
}
