/*
 * Refreshes a held network whenever a realtime "updated" event names its space, then announces the
 * refresh on the event bus. The event JSON is parsed into SpaceUpdatedData, its spaceId is
 * compared with the network's id, and only on a match is refresh called. The first refresh
 * callback sends SpaceRefreshedEvent in the given scope.
 */
package com.syrino.android.features.network.presenters.network.pusher.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.data.SpaceUpdatedData
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.deserializeInto
import kotlinx.coroutines.CoroutineScope

class NetworkPusherEventListener(
    val eventBus: Message.Bus<Event>,
    val scope: CoroutineScope,
    private val network: Network
) : RealtimeEvent() {
    /**
     * Only "updated" is listed, so parseAndProcess has just one branch.
     */
    override fun getEvents(): Array<String> {
        return arrayOf("updated")
    }

    override fun parseAndProcess(eventName: String, json: String) {
        when (eventName) {
            "updated" -> {
                val event = json.deserializeInto(SpaceUpdatedData::class.java)
                // A null result from parsing, or a spaceId for another space, is ignored without
                // refreshing.
                if (event != null && event.spaceId == network.id) {
                    // The second callback is empty, so nothing is sent through it.
                    network.refresh(
                        MBApplication.getMainActivity(),
                        { eventBus.send(SpaceRefreshedEvent(network), scope) },
                        { }
                    )
                }
            }
        }
    }
}
