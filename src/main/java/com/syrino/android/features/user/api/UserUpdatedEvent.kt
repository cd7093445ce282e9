package com.syrino.android.features.user.api

import com.syrino.android.app.events.Event

/**
 * Posted on the event bus when the current user's data changed, so views showing it redraw.
 */
data object UserUpdatedEvent : Event
