package com.syrino.android.features.flexspaces.api

/**
 * The badge of a promoted space the member has not joined, in the space's colour.
 */
data class PromotedIndicatorState(val color: String)
