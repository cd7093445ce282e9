/*
 * Presence event that gives the list index of one removed item.
 */
package com.syrino.android.features.live.api

data class LiveSpacePresenceItemRemovedEvent(
    val index: Int
) : LiveSpacePresenceEvent
