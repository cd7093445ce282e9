package com.syrino.android.features.content.shared

import com.syrino.android.data.json.EventData
import com.syrino.android.data.models.Event
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel

/**
 * Model of [MiniEventCardComponent]: a small card of an event with its date tile.
 */
class MiniEventCardModel : ChecklistItemModel() {
    var event: Event = Event(EventData())
}
