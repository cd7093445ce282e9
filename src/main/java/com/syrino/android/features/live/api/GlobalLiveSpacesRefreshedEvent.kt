package com.syrino.android.features.live.api

/**
 * The network's live spaces were loaded again.
 */
object GlobalLiveSpacesRefreshedEvent : GlobalLiveSpacesEvent
