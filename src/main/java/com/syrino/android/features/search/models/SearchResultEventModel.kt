package com.syrino.android.features.search.models

import com.syrino.android.data.json.TagData
import com.syrino.android.data.models.Event
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * An event found by the search.
 */
class SearchResultEventModel : BaseComponentModel<SearchResultEventModel>() {
    var event: Event = Event.EMPTY
    var tagTypeData: TagData = TagData()

    /** The row was tapped: the handler set by the list opens the event. */
    fun onClick() = signalClick()
}
