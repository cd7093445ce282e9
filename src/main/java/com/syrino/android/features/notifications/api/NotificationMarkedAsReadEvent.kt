/*
 * Declares the event that carries a notification's id when marked read.
 */
package com.syrino.android.features.notifications.api

import com.syrino.android.app.events.Event

data class NotificationMarkedAsReadEvent(val id: Long) : Event
