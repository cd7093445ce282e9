package com.syrino.android.features.welcomechecklist.api

import com.syrino.android.app.events.Event

/**
 * The number of completed welcome checklist items changed.
 */
data class WelcomeChecklistProgressUpdatedEvent(val totalCount: Int, val completedCount: Int) : Event
