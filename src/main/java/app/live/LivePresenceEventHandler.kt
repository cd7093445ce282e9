/*
 * Turns live-space presence events into RecyclerView adapter notifications for the participants
 * fragment. Per-row updates are applied only while no search term is set.
 */
package app.live

import com.syrino.android.app.events.Event
import com.syrino.android.features.live.api.LiveSpacePresenceEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemRemovedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemsAddedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceRefreshedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceSearchTermUpdatedEvent
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment

class LivePresenceEventHandler(val fragment: LiveSpaceParticipantsFragment) {
    /**
     * Events of any other type return at once. When the fragment's adapter is null, each notify
     * call is skipped.
     */
    suspend fun handle(event: Event) {
        if (event !is LiveSpacePresenceEvent) return

        // Incremental updates only apply to the unfiltered list.
        val isUnfiltered = fragment.space.participantPresence.searchTerm.isBlank()

        when (event) {
            is LiveSpacePresenceItemsAddedEvent -> {
                if (isUnfiltered) {
                    // Position and count come straight from the event; for example, startIndex 3
                    // with count 2 notifies positions 3 and 4.
                    fragment.adapter?.notifyItemRangeInserted(
                        event.startIndex,
                        event.count
                    )
                }
            }
            is LiveSpacePresenceItemRemovedEvent -> {
                if (isUnfiltered) {
                    fragment.adapter?.notifyItemRemoved(event.index)
                }
            }
            is LiveSpacePresenceRefreshedEvent -> {
                if (isUnfiltered) {
                    fragment.adapter?.notifyDataSetChanged()
                }
            }
            is LiveSpacePresenceSearchTermUpdatedEvent -> {
                // A search-term change redraws the whole list whatever the term is, including when
                // it becomes blank.
                fragment.adapter?.notifyDataSetChanged()
            }
        }
    }
}
