package com.syrino.android.features.live.api

/**
 * The whole presence list was loaded again.
 */
object LiveSpacePresenceRefreshedEvent : LiveSpacePresenceEvent
