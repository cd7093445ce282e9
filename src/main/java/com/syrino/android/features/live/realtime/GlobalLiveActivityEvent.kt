/*
 * Reacts to two realtime events about live spaces. A stop event removes the space from the current
 * network's online live spaces and notifies a property change on the cached LiveSpace. A start
 * event force-fetches the space by id, with the current fragment and empty callbacks. Payloads
 * that fail to deserialize, or that have other event names, are ignored.
 */
package com.syrino.android.features.live.realtime

import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveVideoUpdateData
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.RxUtil

class GlobalLiveActivityEvent : RealtimeEvent() {

    /**
     * These names must match the branches in parseAndProcess; a name listed here with no branch is
     * ignored.
     */
    override fun getEvents() = arrayOf(
        "live_space_broadcast_started",
        "live_space_broadcast_stopped",
    )

    override fun parseAndProcess(eventName: String, json: String) {
        when (eventName) {
            "live_space_broadcast_stopped" -> {
                JsonConverter.deserializeInto(json, LiveVideoUpdateData::class.java)?.let {
                    // A stop for an id with no cached LiveSpace returns here, leaving the online
                    // list unchanged.
                    val liveSpace = Spaces.get(it.id) as? LiveSpace ?: return
                    Network.current().onlineLiveSpaces.dynamicRemove(it.id)
                    liveSpace.notifyPropertyChanged(1)
                }
            }

            "live_space_broadcast_started" -> {
                JsonConverter.deserializeInto(json, LiveSpaceData::class.java)?.let {
                    LiveSpace.forceFetch(
                        FragmentNavigator.currentFragment,
                        it.id,
                        { },
                        RxUtil.getEmptyConsumer(),
                    )
                }
            }
        }
    }
}
