package com.syrino.android.features.events.components.eventlistcard

import com.syrino.android.app.navigation.ContextAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of an event row in an events list: the event card it shows.
 */
class EventListCardModel(
    var eventModel: EventCard = EventCard(FeedData()),
) : BaseComponentModel<EventListCardModel>() {
    /** The row's more-menu tap: asks for the event management sheet (as the card's menu icon does). */
    fun signalMoreMenuClick() {
        MBApplication.eventBus.post(ContextAction.Sheet.EventManagementMenu(eventModel.event))
    }
}
