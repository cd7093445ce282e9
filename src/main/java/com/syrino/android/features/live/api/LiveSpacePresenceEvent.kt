package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * Changes to the list of people present in a live space.
 */
interface LiveSpacePresenceEvent : Event
