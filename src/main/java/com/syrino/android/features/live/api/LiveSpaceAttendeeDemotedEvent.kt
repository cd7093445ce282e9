/*
 * Event carrying the demoter's name and the demoted attendee's id.
 */
package com.syrino.android.features.live.api

data class LiveSpaceAttendeeDemotedEvent(
    val demoterName: String,
    val attendeeId: Long
) : LiveSpaceAttendeesEvent
