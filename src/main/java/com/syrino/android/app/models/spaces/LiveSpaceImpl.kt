/*
 * Wraps a LiveSpaceData object so that a live space can be read and driven through the LiveSpace
 * interface. Nearly every property getter reads the current spaceData, so when refresh loads new
 * data and onLiveSpaceDataLoaded swaps it in, all of those properties change together. Network
 * actions pass this space's id to NetworkPresenter, and invite and demote also update
 * participantPresence locally once the server reports success. Realtime listeners are registered
 * on channelName through RealtimeSession, and updateFromRealtime then writes counts into
 * spaceData, adjusts participantPresence and sends typed events on the application event bus.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.features.live.api.LiveSpaceAttendeeDemotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeJoinedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeLeftEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeePromotedEvent
import com.syrino.android.features.live.api.LiveSpacePipModeUpdatedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import com.syrino.android.features.live.logging.LivestreamDebugLog.Companion.toLivestreamDebug
import com.syrino.android.features.live.logging.body.ApiRequestPromotionSentBody
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.realtime.LiveAttendeeGeneralActivityEvent
import com.syrino.android.features.live.realtime.LiveAttendeePromotionActivityEvent
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import androidx.databinding.BaseObservable
import java.math.RoundingMode

/**
 * Wrapper for LiveSpaceData Objects to make them more readable and easier to work with
 */
class LiveSpaceImpl(private var spaceData: LiveSpaceData) : BaseObservable(), LiveSpace
{
    companion object
    {
        // getSpeakers asks only for page 1 with this page size and never requests later pages, so
        // that call returns at most this many speakers per request.
        private const val SPEAKERS_PER_PAGE = 25

        /**
         * Takes in freshly loaded [data] for [self]: the data is swapped before caching, so the
         * cache and other holders of the instance see it, then [onSuccess] runs.
         */
        @JvmStatic
        fun onLiveSpaceDataLoaded(self: LiveSpaceImpl, onSuccess: MNAction, data: LiveSpaceData)
        {
            self.spaceData = data
            Spaces.cache(self)
            onSuccess.run()
        }
    }

    // A fixed label that is the same for every instance, unlike the other properties, which come
    // from spaceData.
    override val type = "Live Space"

    // These getters read spaceData on every access and cache nothing, so after
    // onLiveSpaceDataLoaded replaces the object, each one returns the newly loaded value.
    override val id: Long
        get() = spaceData.id

    override val description: String
        get() = spaceData.description

    override val location: String
        get() = spaceData.location

    override val name: String
        get() = spaceData.name

    override val url: String
        get() = spaceData.url

    override val theme: ThemeData
        get() = spaceData.theme

    override val channelName: String
        get() = spaceData.channelName

    override var memberCount: Int
        get() = spaceData.memberCount
        set(value)
        {
            // Writes into the current data object, so a later refresh that swaps in new data
            // replaces this value.
            spaceData.memberCount = value
            // 0 notifies that all properties changed
            notifyPropertyChanged(0)
        }

    override val isTransmitting: Boolean
        get() = spaceData.isTransmitting

    override val creatorId: Long
        get() = spaceData.creatorId

    override val creator: PersonTinyData
        get() = spaceData.creator

    override val viewers: List<PersonThinData>
        get() = spaceData.viewers

    override val createdAt: String
        get() = spaceData.createdAt

    override val updatedAt: String
        get() = spaceData.updatedAt

    override val lastActivityAt: String
        get() = spaceData.lastActivityAt

    override var remainingInvitesCount: Int
        get() = spaceData.remainingInvitesCount
        set(value)
        {
            // Unlike memberCount, this setter fires no change notification, so observers see the
            // new value only on their next read.
            spaceData.remainingInvitesCount = value
        }

    // A space counts as valid only while its backing data is not empty.
    override val isValid: Boolean
        get() = spaceData.isNotEmpty()

    override val aspectRatio: Float
        get() = spaceData.aspectRatio

    override val isPortrait: Boolean
        get() = AspectRatio.isPortrait(aspectRatio)

    // Built from one fixed string resource, so it is the same for every live space.
    override val siloName: MNString
        get() = MNString.fromStringRes(R.string.livestream_name_singular)

    // FLOOR rounding means the abbreviated count is rounded down, never up, from memberCount.
    override val abbreviatedCount: String
        get() = StringUtil.minifyNumber(memberCount, RoundingMode.FLOOR)

    // A new Tag is created from the raw parent tag data on each access.
    override val parentTag: Tag
        get() = Tag.create(spaceData.parentTag)

    override val hostCount: Int
        get() = spaceData.hostCount

    // This is local state and is not stored in spaceData, so refresh does not reset it.
    override var isInPipMode:Boolean = false
        set(value)
        {
            // Skipping a write of the same value stops a duplicate LiveSpacePipModeUpdatedEvent
            // from reaching listeners.
            if (field == value) return

            field = value
            MBApplication.eventBus.send(LiveSpacePipModeUpdatedEvent(id, value), MBApplication.scope)
        }

    override val isRecording: Boolean
        get() = spaceData.isRecording

//region ATTENDEES
    override val participantPresence: LiveSpacePresence = LiveSpacePresence.createForSpace(this)

    // Passes only the items of the paged response to onSuccess; any other part of that response is
    // dropped.
    override fun getMembers(handler: SubscriptionHandler, page: Int, perPage: Int, term: String,
                            onSuccess: MNConsumer<List<LiveAttendeeData>>,
                            onError: MNConsumer<CommandError>)
    {
        Timber.d("Fetching members from LiveSpace $id...")
        NetworkPresenter.getLiveSpaceAttendees(
            handler,
            id,
            page,
            perPage,
            term,
            onSuccess = { onSuccess.accept(it.items) },
            onError = onError)
    }

    // Uses a fixed first page, an empty search term and a SPEAKER role filter, unlike getMembers,
    // which takes its paging and term from the caller.
    override fun getSpeakers(handler: SubscriptionHandler,
                             onSuccess: MNConsumer<List<LiveAttendeeData>>,
                             onError: MNConsumer<CommandError>)
    {
        Timber.d("Fetching speakers from LiveSpace $id...")
        NetworkPresenter.getLiveSpaceAttendees(
            handler,
            id,
            1,
            SPEAKERS_PER_PAGE,
            "",
            arrayOf(LiveBroadcastRole.SPEAKER),
            { onSuccess.accept(it.items) },
            onError)
    }

    // The role is sent to the server as given; on success the caller receives the meeting data
    // needed to join.
    override fun joinAsAttendee(handler: SubscriptionHandler,
                                role: LiveBroadcastRole,
                                onSuccess: MNConsumer<ChimeMeetingData>,
                                onError: MNConsumer<CommandError>)
    {
        Timber.d("Joining LiveSpace $id as an attendee...")
        NetworkPresenter.joinLiveAsAttendee(handler, id, role, onSuccess, onError)
    }

    override fun leaveAsAttendee(attendeeId: Long, onSuccess: MNAction,
                                 onError: MNConsumer<CommandError>)
    {
        Timber.d("Leaving LiveSpace $id as an attendee...")
        // No SubscriptionHandler is passed here, so this request is not tied to any caller's
        // handler.
        NetworkPresenter.leaveLiveAsAttendee(null, id, attendeeId, onSuccess, onError)
    }

    override fun inviteLiveAttendees(
            handler: SubscriptionHandler?,
            attendees: List<LiveAttendeeAvatar>,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>)
    {
        // Log invites (except for bulk)
        attendees.singleOrNull()?.let {

            // singleOrNull gives null for an empty list or for two or more attendees, so a debug
            // entry is written only when exactly one attendee is invited.
            id.toLivestreamDebug(
                ApiRequestPromotionSentBody().also{ body ->
                    body.attendeeId = it.id
                }
            )
        }
        // The server receives only the attendee ids; the avatars are kept for the local presence
        // update on success.
        NetworkPresenter.inviteLiveAttendees(
                handler,
                id,
                attendees.map { it.id },
                {
                    // Presence is updated before onSuccess runs, so the caller already sees each
                    // invited attendee as INVITEE.
                    attendees.forEach { attendee ->
                        participantPresence.replaceWithRole(attendee.id, LiveBroadcastRole.INVITEE)
                    }
                    onSuccess.run()
                },
                { error -> onError.accept(error) })
    }

    override fun demoteLiveAttendee(handler: SubscriptionHandler?, attendee: LiveAttendeeAvatar,
                                    onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // As with invites, the local role change to VIEWER happens only after the server reports
        // success, and before onSuccess is called.
        NetworkPresenter.demoteLiveAttendee(
            handler,
            id,
            attendee.id,
            {
                participantPresence.replaceWithRole(attendee.id, LiveBroadcastRole.VIEWER)
                onSuccess.run()
            },
            onError)
    }

//endregion

    override fun end(onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        Timber.d("Leaving LiveSpace $id as a speaker...")
        // No SubscriptionHandler is passed, just as in leaveAsAttendee.
        NetworkPresenter.endLiveSpace(null, id, onSuccess, onError)
    }

    override fun refresh(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>)
    {
        // On success the loaded data goes through onLiveSpaceDataLoaded, which swaps it in, caches
        // this instance and then calls onSuccess; on error spaceData is left unchanged.
        NetworkPresenter.getLiveSpace(
            handler, id,
            { loadedData -> onLiveSpaceDataLoaded(this, onSuccess, loadedData) },
            onError
        )
    }

    // Both event objects are created once per instance and hold this space, so passing the same
    // object to registerRealtimeEvent and later to unregisterRealtimeEvent refers to one listener.
    override val generalAttendeeEvent: RealtimeEvent = LiveAttendeeGeneralActivityEvent(this)
    override val promotionAttendeeEvent: RealtimeEvent = LiveAttendeePromotionActivityEvent(this)

    override fun registerRealtimeEvent(realtimeEvent: RealtimeEvent?)
    {
        Timber.d("Registering Receiver for General Live Attendee Events...")
        // A null event is ignored; listeners are keyed by the channelName read from spaceData at
        // the time of the call.
        realtimeEvent?.let{ RealtimeSession.registerPrivateEventListener(channelName, it)}
    }

    override fun unregisterRealtimeEvent(realtimeEvent: RealtimeEvent?)
    {
        Timber.d("Unregistering General Live Attendee Receiver...")
        realtimeEvent?.let{ RealtimeSession.unregisterPrivateEventListener(channelName, it)}
    }

    // Both counts are applied for every eventName, even names the when block does not match;
    // setting memberCount also triggers the notification for all properties.
    override fun updateFromRealtime(eventName: String, data: LiveVideoAttendeeUpdateData)
    {
        memberCount = data.attendeeCount
        remainingInvitesCount = data.remainingInvitesCount

        // Names not listed here change only the two counts; the when block has no else branch.
        when(eventName)
        {
            "attendee_left"       ->
            {
                // The local presence entry is removed before the bus event goes out, so listeners
                // see the updated presence.
                participantPresence.remove(data.attendeeId)
                MBApplication.eventBus.send(LiveSpaceAttendeeLeftEvent(data), MBApplication.scope)
            }
            "attendee_joined"     ->
            {
                // Builds the new avatar straight from the realtime payload.
                participantPresence.add(LiveAttendeeAvatar.create(data))
                MBApplication.eventBus.send(LiveSpaceAttendeeJoinedEvent(data), MBApplication.scope)
            }
            "attendee_demoted"    ->
            {
                participantPresence.replaceWithRole(data.attendeeId, LiveBroadcastRole.VIEWER)
                MBApplication.eventBus.send(LiveSpaceAttendeeDemotedEvent(
                    data.userFirstName, data.attendeeId), MBApplication.scope)
            }
            "attendee_promoted"   ->
            {
                // A promotion sets the same INVITEE role as a successful inviteLiveAttendees call,
                // and its event also carries the realtime message uuid.
                participantPresence.replaceWithRole(data.attendeeId, LiveBroadcastRole.INVITEE)
                MBApplication.eventBus.send(LiveSpaceAttendeePromotedEvent(
                        data.userFirstName, data.attendeeId, data.realtimeMessageUuid), MBApplication.scope)
            }
            "attendee_rejected" ->
            {
                // A rejection sets the attendee back to VIEWER in presence but sends no event on
                // the bus, unlike the other handled cases.
                participantPresence.replaceWithRole(data.attendeeId, LiveBroadcastRole.VIEWER)
            }
        }
    }
}
