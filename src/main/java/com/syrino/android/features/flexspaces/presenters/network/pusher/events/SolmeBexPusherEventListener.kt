package com.syrino.android.features.flexspaces.presenters.network.pusher.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.data.SpaceUpdatedData
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.data.models.User
import com.syrino.android.features.flexspaces.api.SpaceDeletedEvent
import com.syrino.android.features.flexspaces.api.SpaceUpdatedEvent
import com.syrino.android.features.flexspaces.data.pusher.UserJoinedSpaceEventData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The realtime channel of one flex space: when the space is changed it is loaded again and a
 * SpaceUpdatedEvent goes on the event bus; when it is deleted a SpaceDeletedEvent does; when the
 * member using the app joins it (from another device, or accepted by a host) the space is loaded
 * again as well, now with the member's role.
 */
class SolmeBexPusherEventListener(
    val eventBus: Message.Bus<Event>,
    val scope: CoroutineScope,
    private val solmeBex: SolmeBex
) : RealtimeEvent()
{
    companion object
    {
        const val EVENT_UPDATED = "updated"
        const val EVENT_DELETED = "deleted"
        const val EVENT_USER_JOINED = "user_joined"
    }

    override fun getEvents(): Array<String> = arrayOf(EVENT_UPDATED, EVENT_DELETED, EVENT_USER_JOINED)

    override fun parseAndProcess(eventName: String, json: String)
    {
        when (eventName)
        {
            EVENT_UPDATED -> {
                val event = json.deserializeInto(SpaceUpdatedData::class.java)
                if (event != null && event.spaceId == solmeBex.id) refreshSpace()
            }
            EVENT_DELETED -> {
                val event = json.deserializeInto(SpaceUpdatedData::class.java)
                if (event != null && event.spaceId == solmeBex.id) eventBus.send(SpaceDeletedEvent(solmeBex.id), scope)
            }
            EVENT_USER_JOINED -> {
                val event = json.deserializeInto(UserJoinedSpaceEventData::class.java) ?: return
                scope.launch { handleUserJoinedEvent(event) }
            }
        }
    }

    /** The member using the app joined this space: it is loaded again with their membership. */
    suspend fun handleUserJoinedEvent(event: UserJoinedSpaceEventData)
    {
        if (event.spaceId != solmeBex.id) return
        if (!User.hasCurrent() || event.userId != User.current().id) return
        refreshSpace()
    }

    override fun onReconnected()
    {
        // Changes made while the connection was down were missed.
        refreshSpace()
    }

    private fun refreshSpace()
    {
        solmeBex.refresh(
            MBApplication.getMainActivity(),
            { eventBus.send(SpaceUpdatedEvent(solmeBex), scope) },
            { }
        )
    }
}
