package com.syrino.android.app.events

import com.syrino.android.app.messages.Message

/**
 * The app-wide bus of [Event]s; the application holds the one instance.
 */
class EventBus : Message.Bus<Event>()
