package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A live video session held in a space: its stream channel, its attendees and speakers, and the
 * realtime events that keep them current.
 */
interface LiveSpace : NonOwnableSpace {
    val url: String
    val channelName: String
    var memberCount: Int
    val isTransmitting: Boolean
    val creator: PersonTinyData
    val viewers: List<PersonThinData>
    var remainingInvitesCount: Int
    val aspectRatio: Float
    val isPortrait: Boolean
    val abbreviatedCount: String
    val parentTag: Tag
    val hostCount: Int
    var isInPipMode: Boolean
    val isRecording: Boolean
    val participantPresence: LiveSpacePresence
    val generalAttendeeEvent: RealtimeEvent
    val promotionAttendeeEvent: RealtimeEvent

    fun getMembers(handler: SubscriptionHandler, page: Int, perPage: Int, term: String, onSuccess: MNConsumer<List<LiveAttendeeData>>, onError: MNConsumer<CommandError>)
    fun getSpeakers(handler: SubscriptionHandler, onSuccess: MNConsumer<List<LiveAttendeeData>>, onError: MNConsumer<CommandError>)
    fun joinAsAttendee(handler: SubscriptionHandler, role: LiveBroadcastRole, onSuccess: MNConsumer<ChimeMeetingData>, onError: MNConsumer<CommandError>)
    fun leaveAsAttendee(attendeeId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    fun inviteLiveAttendees(handler: SubscriptionHandler?, attendees: List<LiveAttendeeAvatar>, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    fun demoteLiveAttendee(handler: SubscriptionHandler?, attendee: LiveAttendeeAvatar, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    fun end(onSuccess: MNAction, onError: MNConsumer<CommandError>)
    fun registerRealtimeEvent(realtimeEvent: RealtimeEvent?)
    fun unregisterRealtimeEvent(realtimeEvent: RealtimeEvent?)
    fun updateFromRealtime(eventName: String, data: LiveVideoAttendeeUpdateData)

    companion object {
        /** An empty live space (no data, so not valid). */
        @JvmField
        val EMPTY: LiveSpace = LiveSpaceImpl(LiveSpaceData())

        /** The cached live space with the data's id; else a new one made from the data (then cached). */
        @JvmStatic
        fun getOrCreate(data: LiveSpaceData): LiveSpace =
            (Spaces.get(data.id) as? LiveSpace) ?: (Spaces.cache(LiveSpaceImpl(data)) as LiveSpace)

        /** Fetches the live space from the server (whatever is cached) and caches it. */
        @JvmStatic
        fun forceFetch(
            handler: SubscriptionHandler?,
            liveSpaceId: Long,
            onSuccess: MNConsumer<LiveSpace>,
            onError: MNConsumer<CommandError>,
        ) {
            NetworkPresenter.getLiveSpace(
                handler,
                liveSpaceId,
                MNConsumer { data -> onSuccess.accept(Spaces.cache(LiveSpaceImpl(data)) as LiveSpace) },
                onError
            )
        }
    }
}
