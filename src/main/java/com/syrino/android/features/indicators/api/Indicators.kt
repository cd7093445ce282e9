package com.syrino.android.features.indicators.api

import com.syrino.android.data.models.Event

/**
 * What is new for the current user in one space. Feed activity is new when the server's top feed
 * items are not all among the ones the user last saw.
 */
data class Indicators(
    val spaceId: Long,
    val lastSeenFeedIds: List<String> = emptyList(),
    val topFeedIds: List<String> = emptyList(),
    val hasNewEvents: Boolean = false,
    val hasNewCoursework: Boolean = false,
    val unreadMessageCount: Int = 0,
    /** The space's next or running event (EMPTY: no events). */
    val noEvents: Event = Event.EMPTY,
    val hasOnlineLiveSpace: Boolean = false,
) {
    val upcomingEvent: Event
        get() = noEvents

    val event: Event
        get() = noEvents

    /** A copy with [event] as the space's next or running event (the name some callers use for noEvents). */
    fun copy(event: Event): Indicators = copy(noEvents = event)

    val hasLiveEvent: Boolean
        get() = event != Event.EMPTY && event.hasStarted() && !event.hasEnded()

    val hasNewFeedItems: Boolean
        get() = topFeedIds.any { it !in lastSeenFeedIds }

    val hasAnyActivity: Boolean
        get() = hasNewFeedItems || hasNewEvents || hasNewCoursework || unreadMessageCount > 0 ||
            hasLiveEvent || hasOnlineLiveSpace
}
