package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * A live space went into or out of picture-in-picture.
 */
data class LiveSpacePipModeUpdatedEvent(val liveSpaceId: Long, val isInPipMode: Boolean) : Event
