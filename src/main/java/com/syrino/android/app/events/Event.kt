package com.syrino.android.app.events

import com.syrino.android.app.messages.Message

/**
 * An app event sent on the [EventBus] (data changed, something happened in another screen).
 */
interface Event : Message
