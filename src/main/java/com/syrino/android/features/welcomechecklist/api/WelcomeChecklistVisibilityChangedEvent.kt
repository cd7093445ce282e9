package com.syrino.android.features.welcomechecklist.api

import com.syrino.android.app.events.Event

/**
 * The welcome checklist screen was shown ([isVisible] true) or left.
 */
data class WelcomeChecklistVisibilityChangedEvent(val isVisible: Boolean) : Event
