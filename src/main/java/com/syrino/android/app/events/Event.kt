package com.syrino.android.app.events

import com.syrino.android.app.messages.Message

/**
 * An app event sent on the [EventBus] (data changed, something happened in another screen).
 */
interface Event : Message
{
    /** Whether this bus event carries a change of the calendar event [event] (none by default). */
    fun wantsUpdateForEvent(event: com.syrino.android.data.models.Event): Boolean = false

    /** [event] as this bus event changes it (unchanged by default). */
    fun getUpdatedEvent(event: com.syrino.android.data.models.Event): com.syrino.android.data.models.Event = event
}
