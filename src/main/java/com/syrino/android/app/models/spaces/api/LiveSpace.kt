package com.syrino.android.app.models.spaces.api

import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.models.LiveBroadcast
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
interface LiveSpace : NonOwnableSpace, androidx.databinding.Observable {
    /** Tells the observers that the property [fieldId] changed. */
    fun notifyPropertyChanged(fieldId: Int)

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

    // region Speakers (the creator invites members to speak; they take or turn down the seat)

    /** Opens the screen where the creator picks members to invite as speakers. */
    fun showInviteDialog() {
        InviteSpeakerFragment.create(LiveBroadcast.create(id, parentTag.id, LiveBroadcastRole.SPEAKER)).show()
    }

    fun inviteHost(attendee: LiveAttendeeAvatar) = invite(attendee)

    fun resendHostInvite(attendee: LiveAttendeeAvatar) = invite(attendee)

    fun cancelHostInvite(attendee: LiveAttendeeAvatar) = demote(attendee)

    fun removeHost(attendee: LiveAttendeeAvatar) = demote(attendee)

    fun declineHostInvite(attendee: LiveAttendeeAvatar) = demote(attendee)

    fun leaveHost(attendee: LiveAttendeeAvatar) = demote(attendee)

    /** Asked on stage (inviteLiveAttendees: logged, the participants' presence takes the role once the server accepts). */
    private fun invite(attendee: LiveAttendeeAvatar) =
        inviteLiveAttendees(FragmentNavigator.subscriptionHandler, listOf(attendee), MNAction { }, MNConsumer { DialogUtil.showError(it) })

    /** Back to the audience: a speaker's seat or an invitation to speak is taken away (demoteLiveAttendee: the presence too). */
    private fun demote(attendee: LiveAttendeeAvatar) =
        demoteLiveAttendee(FragmentNavigator.subscriptionHandler, attendee, MNAction { }, MNConsumer { DialogUtil.showError(it) })

    // endregion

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

        /**
         * Creates the live space of [liveBroadcast] in its parent space and joins it as the
         * speaker (LiveBroadcast.start); [onSuccess] gets the meeting.
         */
        @JvmStatic
        fun createAndJoin(
            handler: SubscriptionHandler,
            liveBroadcast: LiveBroadcast,
            onSuccess: MNConsumer<ChimeMeetingData>,
            onError: MNConsumer<CommandError>,
        ) = liveBroadcast.start(handler, onSuccess, onError)

        /** Whether the network's live plan has minutes left (so recording and boosts can be offered). */
        @JvmStatic
        fun getUsage(handler: SubscriptionHandler?, onSuccess: (Boolean) -> Unit, onError: (CommandError) -> Unit) {
            NetworkPresenter.getLiveSpaceUsage(
                handler,
                MNConsumer { usage -> onSuccess(usage.minutesUsed < usage.minutesAllowed) },
                MNConsumer { onError(it) }
            )
        }
    }
}
