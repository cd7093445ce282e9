package com.syrino.android.features.feed.components.events

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the information block of an event card (image, date, place, RSVP row, action button).
 */
class EventInfoModel : BaseComponentModel<EventInfoModel>() {
    /** The event card shown. */
    var eventCardModel: EventCard = EventCard(FeedData())

    /** Whether the block is shown in post detail (more detail, no divider); there a new instance or answer loaded into the card redraws it. */
    var detailMode: Boolean = false
        set(value) { field = value; if (value) eventCardModel.onChanged = { markDirty() } }

    /** Same as [detailMode]. */
    val isDetailMode: Boolean
        get() = detailMode

    /**
     * Told where to go after the event changed: a web UI uri, or else the id of the post to
     * open (either may be null).
     */
    var onStateChanged: ((Pair<String?, Long?>) -> Unit)? = null

    /** Runs when "see all" of the upcoming instances is tapped. */
    var onSeeAllClick: (() -> Unit)? = null

    /** The shown event changed: the listener opens the event's post. */
    fun signalStateChanged(): EventInfoModel = apply {
        onStateChanged?.invoke(Pair(null, eventCardModel.postId))
    }

    /** "See all" was tapped. */
    fun signalSeeAllClicked() { onSeeAllClick?.invoke() }
}
