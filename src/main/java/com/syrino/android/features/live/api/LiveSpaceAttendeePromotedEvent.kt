/*
 * Event carrying the promoter, the promoted attendee's id and a realtime message UUID.
 */
package com.syrino.android.features.live.api

data class LiveSpaceAttendeePromotedEvent(
    val promoter: String,
    val attendeeId: Long,
    val realtimeMessageUuid: String
) : LiveSpaceAttendeesEvent
