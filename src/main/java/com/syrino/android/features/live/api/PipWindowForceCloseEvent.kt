/*
 * Event carrying an onPipClosed callback, which is a no-op by default.
 */
package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

data class PipWindowForceCloseEvent(val onPipClosed: () -> Unit = {})
    : Event
