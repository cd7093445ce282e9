package com.syrino.android.features.feed.components.events

import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the YES / MAYBE / NO row of an event: which answer the member gave, and whether the
 * "going" and "maybe" answers are shown dimmed.
 */
class EventRSVPModel : BaseComponentModel<EventRSVPModel>() {
    /** The member's answer; null when none. */
    var savedResponse: RsvpResponse? = null

    /**
     * Dims YES and MAYBE: set for an event whose RSVPs are closed to the member (it has ended or
     * RSVPs are off) while an earlier answer is still shown.
     */
    var shouldDimGoingMaybeOptions: Boolean = false

    /** Takes the member's answer and the dimming from [card]'s event. */
    fun updateFromModel(card: EventCard): EventRSVPModel {
        val event = card.event
        savedResponse = event.response.takeIf { it.isValidRsvp() }
        shouldDimGoingMaybeOptions = !event.canUserRsvp
        return markDirty()
    }
}
