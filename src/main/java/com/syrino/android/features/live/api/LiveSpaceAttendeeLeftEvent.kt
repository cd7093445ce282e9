package com.syrino.android.features.live.api

import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData

/**
 * An attendee left the live space.
 */
data class LiveSpaceAttendeeLeftEvent(val attendee: LiveVideoAttendeeUpdateData) : LiveSpaceAttendeesEvent
