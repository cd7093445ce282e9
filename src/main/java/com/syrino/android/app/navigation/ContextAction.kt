package com.syrino.android.app.navigation

import com.syrino.android.app.events.Event
import com.syrino.android.data.models.Tag

/**
 * A request, sent on the event bus by a list item, for the screen around it to act: open a screen
 * for the item ([Navigate]) or show a sheet of actions on it ([Sheet]).
 */
sealed class ContextAction : Event {
    sealed class Navigate : ContextAction() {
        /** Open the event's page ([hasVideo]: it has a recording or stream to show). */
        data class EventDetails(val event: com.syrino.android.data.models.Event, val hasVideo: Boolean) : Navigate()

        /** Open the space the tag names. */
        data class Space(val spaceTag: Tag) : Navigate()
    }

    sealed class Sheet : ContextAction() {
        /** Show the event's management actions (edit, cancel, ...). */
        data class EventManagementMenu(val event: com.syrino.android.data.models.Event) : Sheet()
    }
}
