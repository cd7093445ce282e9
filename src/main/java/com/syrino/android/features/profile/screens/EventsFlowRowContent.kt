/*
 * Renders up to three of a person's events as large chips in a titled flow row. Each chip opens
 * its event's post through PostNavigationBuilder when clicked, and EventsChipContent fills the
 * footer.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize

@Composable
private fun EventsFlowRowContent(person: Person) {
    // take(3) on an empty list yields no chips. The footer decides by itself whether to add the
    // see-all chip, so its threshold must stay in step with this count.
    FlowRowWithTitle(
        title = MNString.fromStringRes(R.string.member_event_label),
        items = person.eventsList.take(3),
        renderer = { event -> ChipComponent(ChipModel(size = ChipSize.Large, label = event.title.toMNString()), onClick = { PostNavigationBuilder().withPostId(event.postId).go() }) },
        footerContent = {
            EventsChipContent(person = person)
        }
    )
}
