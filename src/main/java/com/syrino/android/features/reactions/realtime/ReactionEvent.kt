/*
 * Turns realtime "updated_reactions" messages into UpdatedReactionsData and passes each parsed
 * value to the handler given at construction, ignoring messages that arrive before the application
 * is ready.
 */
package com.syrino.android.features.reactions.realtime

import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.presenters.utils.JsonConverter

import timber.log.Timber

internal class ReactionEvent(
    private val reactionEventHandler : (UpdatedReactionsData) -> Unit,
) : RealtimeEvent() {

    override fun getEvents() : Array<String> {
        return arrayOf("updated_reactions")
    }

    override fun parseAndProcess(eventName : String, json : String) {
        if (!isApplicationReady()) return
        Timber.d("ReactionEvent: $eventName, json: $json")
        val updatedReactionsData = JsonConverter.deserializeInto(json, UpdatedReactionsData::class.java)

        // A null result from deserializeInto counts as a parse failure, so it is logged and the
        // handler is not called.
        if (updatedReactionsData != null) {
            reactionEventHandler.invoke(updatedReactionsData)
        } else {
            Timber.e("Failed to parse UpdatedReactionsData")
        }
    }
}
