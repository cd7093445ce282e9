package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person

/**
 * The empty content lambda covers a person with no events.
 */
@Composable
private fun EventsFlowRowContent(person: Person) {
    // Only the first three events are passed in, and take(3) returns fewer items when the list is
    // shorter.
    FlowRowWithTitle(
        title = MNString.fromStringRes(id = R.string.member_event_label),
        items = person.eventsList.take(3),
        emptyContent = ProfileEmptyContentLambda,
        flowItemContent = {
            EventsChipContent(person = person)
        }
    )
}
