package com.syrino.android.app.realtime.events

import com.syrino.android.app.events.Event

/** The current user was updated from a realtime "updated" event (see [UserActivityEvent]). */
class SuccessUserUpdateEvent : Event
