package com.syrino.android.app.realtime

import com.syrino.android.app.managers.App
import com.syrino.android.data.constants.AppState

/**
 * A listener for some events of a realtime channel: [getEvents] names them, [parseAndProcess] gets
 * each one with its JSON payload (on Pusher's thread).
 */
abstract class RealtimeEvent {
    abstract fun getEvents(): Array<String>

    abstract fun parseAndProcess(eventName: String, json: String)

    /** Called after the realtime connection came back; events may have been missed meanwhile. */
    open fun onReconnected() {}

    /** The connection to the realtime service was lost (events may be missed until it comes back). */
    open fun onDisconnected() {}

    /** Whether the app runs normally (not booting, failed or in error), so events may be applied. */
    protected fun isApplicationReady(): Boolean = App.currentState == AppState.NORMAL
}
