package com.syrino.android.features.live.api

import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData

/**
 * An attendee joined the live space (or their role changed as they rejoined).
 */
data class LiveSpaceAttendeeJoinedEvent(val attendee: LiveVideoAttendeeUpdateData) : LiveSpaceAttendeesEvent
