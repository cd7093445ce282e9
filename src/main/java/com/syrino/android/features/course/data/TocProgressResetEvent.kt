package com.syrino.android.features.course.data

import com.syrino.android.app.events.Event

/**
 * Event signalling that the table of contents progress of the given space was reset.
 */
data class TocProgressResetEvent(val spaceId: Long) : Event
