package com.syrino.android.features.flexspaces.api

/**
 * Sent after the space with this id was deleted.
 */
data class SpaceDeletedEvent(val spaceId: Long) : SolmeBexEvent
