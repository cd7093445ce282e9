package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.events.Event

/**
 * Events about spaces (SolmeBexes) sent on the app's event bus.
 */
interface SolmeBexEvent : Event
