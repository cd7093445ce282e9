package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.models.spaces.api.OwnableSpace

/**
 * Sent after the order of a space's feature tabs changed.
 */
data class OwnableSpaceFeaturesReorganizedEvent(val space: OwnableSpace) : SolmeBexEvent
