/*
 * Click handler for an event card's RSVP button. It passes the event, the populator's fragment, a
 * NONE response and a result consumer to Event.handleRsvpClick, and gives it a callback that
 * rebinds the card.
 */
package com.syrino.android.features.carousel.populators

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.CommandResultConsumer
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Post
import com.syrino.android.features.events.api.RsvpResponse

class RsvpClickListener(
    val event: Event,
    val populator: DiscoveryCardEventPopulator,
    val post: Post
) : View.OnClickListener {
    override fun onClick(v: View?) {
        event.handleRsvpClick(
            fragment = populator.mFragment,
            rsvpResponse = RsvpResponse.NONE,
            callback = MNAction { populator.populate(post) },
            resultConsumer = CommandResultConsumer(3)
        )
    }
}
