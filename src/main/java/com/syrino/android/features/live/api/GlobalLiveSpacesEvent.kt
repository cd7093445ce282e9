package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * Changes to the network's list of live spaces broadcasting now.
 */
interface GlobalLiveSpacesEvent : Event
