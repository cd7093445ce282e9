package com.syrino.android.features.live.api

/**
 * The member stepped down from speaking to the audience.
 */
object LiveSpaceAttendeeSelfDemotedEvent : LiveSpaceAttendeesEvent
