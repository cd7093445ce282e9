package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * Changes among the attendees of a live space.
 */
interface LiveSpaceAttendeesEvent : Event
