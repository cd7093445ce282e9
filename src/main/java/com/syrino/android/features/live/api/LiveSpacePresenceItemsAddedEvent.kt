/*
 * Presence event that gives how many items were added and the index they start at.
 */
package com.syrino.android.features.live.api

data class LiveSpacePresenceItemsAddedEvent(
    val count: Int,
    val startIndex: Int
) : LiveSpacePresenceEvent
