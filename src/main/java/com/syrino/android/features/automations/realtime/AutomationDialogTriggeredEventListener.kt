/*
 * Listens for the realtime "modal_triggered" event, parses its JSON into trigger data, and shows
 * an AutomationOnScreenDialog for it from the UI thread. Payloads that fail to parse are logged
 * and dropped.
 */
package com.syrino.android.features.automations.realtime

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.features.automations.dialogs.AutomationOnScreenDialog
import timber.log.Timber

class AutomationDialogTriggeredEventListener : RealtimeEvent() {

    override fun getEvents(): Array<String> = arrayOf("modal_triggered")

    override fun parseAndProcess(eventName: String, json: String) {
        // Other event names are ignored, since only "modal_triggered" is registered.
        when (eventName) {
            "modal_triggered" -> {
                val payload = json.deserializeInto(AutomationDialogTriggeredData::class.java)

                if (payload == null) {
                    Timber.d("Couldn't deserialize payload from JSON: $json")
                    return
                }

                // The dialog is created and shown inside runOnUiThread, not on the thread that
                // delivered the event.
                AppUtil.runOnUiThread {
                    AutomationOnScreenDialog.createForTrigger(payload).show()
                }
            }
        }
    }
}
