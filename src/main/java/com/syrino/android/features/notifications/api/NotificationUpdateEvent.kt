package com.syrino.android.features.notifications.api

import com.syrino.android.app.events.Event

/**
 * The unread notification count changed. With [forceUpdateView] the screens showing it are
 * redrawn even when the count looks the same.
 */
class NotificationUpdateEvent(shouldValidate: Boolean) : Event {
    val forceUpdateView: Boolean = shouldValidate
}
