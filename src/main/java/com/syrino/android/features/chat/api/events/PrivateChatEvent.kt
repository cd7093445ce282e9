package com.syrino.android.features.chat.api.events

import com.syrino.android.app.events.Event

/**
 * Private chat was switched on or off, for the whole network or for one member.
 */
sealed interface PrivateChatEvent : Event
