package com.syrino.android.features.network.presenters.network.pusher.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.Space

/**
 * Posted on the event bus after a space was reloaded from the server because the realtime
 * channel reported a change to it; [space] holds the fresh data.
 */
data class SpaceRefreshedEvent(val space: Space) : Event
