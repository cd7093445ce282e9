package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.models.spaces.api.OwnableSpace

/**
 * Sent after a space's data changed.
 */
data class SpaceUpdatedEvent(val space: OwnableSpace) : SolmeBexEvent
