package com.syrino.android.app.realtime.events

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.realtime.RealtimeEvent

/**
 * Listener of this installation's own channel, which the server signals while the user finishes
 * something outside the app (e.g. opens the password reset link from the e-mail). [callback]
 * runs on the main thread for each signal.
 */
class InstallationEvent(private val callback: MNAction) : RealtimeEvent() {
    override fun getEvents(): Array<String> = arrayOf(EVENT_UPDATED)

    override fun parseAndProcess(eventName: String, json: String) {
        AppUtil.runOnUiThread { callback.run() }
    }

    companion object {
        /** The installation channel's event name (the name the server's other channels use for changes). */
        const val EVENT_UPDATED = "updated"
    }
}
