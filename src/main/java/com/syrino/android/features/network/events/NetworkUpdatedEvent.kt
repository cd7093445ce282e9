package com.syrino.android.features.network.events

import com.syrino.android.app.events.Event

/**
 * Posted on the event bus when the realtime channel reports that the current network changed.
 */
data object NetworkUpdatedEvent : Event
