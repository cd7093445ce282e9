package com.syrino.android.features.live.api

/**
 * The presence list is now filtered by another search term.
 */
data class LiveSpacePresenceSearchTermUpdatedEvent(val searchTerm: String) : LiveSpacePresenceEvent
