/*
 * Keeps one member's state in a live broadcast and drives the server calls around it. start
 * creates the live space in the parent space and then chains into joinAsSpeaker, which stores the
 * meeting seat and switches the role to SPEAKER before calling onSuccess; declineInvite,
 * inviteAttendees and demoteAttendee forward to the network or the live space and by default show
 * errors in a dialog. The voice focus, blur, recording, notifying and mirroring choices read and
 * write shared preferences, so they outlast this object; mirroring keeps separate values for the
 * back and front camera, chosen by selectedCamera.
 */
package com.syrino.android.features.live.models

import android.content.Context
import android.hardware.camera2.CameraManager
import androidx.databinding.BaseObservable
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.body.LiveSpaceBody
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * One member's part in a live broadcast: the live space (or the one about to be created in the
 * parent space), the member's role, their video meeting seat, and their camera and microphone
 * choices (kept as preferences).
 */
class LiveBroadcast private constructor(
    liveSpace: LiveSpace,
    private val parentSpaceId: Long,
    var role: LiveBroadcastRole,
) : BaseObservable(), Serializable {

    /**
     * Replaced once start has created the space; until then it can be LiveSpace.EMPTY, as create
     * and empty give when no live space is known.
     */
    var liveSpace: LiveSpace = liveSpace
        private set

    /**
     * Looked up on each read; when the id is not a known OwnableSpace (empty() passes -1), the
     * current network is returned instead.
     */
    val parentSpace: OwnableSpace
        get() = Spaces.get(parentSpaceId) as? OwnableSpace ?: Network.current()

    /** The member's seat in the video meeting, once joined. */
    var chimeMeetingData: ChimeMeetingData? = null

    /**
     * Sent as the new live space's name in start, resolved against the application context.
     */
    var title: MNString = MNString.EMPTY

    /**
     * Null until initializeCamera finds a camera; mirroring then treats null as not the back
     * camera.
     */
    var selectedCamera: MediaDevice? = null

    /**
     * The current user's id, sent as the attendee to demote in declineInvite.
     */
    val attendeeId: Long get() = User.current().id

    val isViewer: Boolean get() = role == LiveBroadcastRole.VIEWER
    val isSpeaker: Boolean get() = role == LiveBroadcastRole.SPEAKER
    val isCreator: Boolean get() = liveSpace.creatorId == User.current().id

    /**
     * Members beyond the hosts are viewers: 5 members and 2 hosts gives true, 2 and 2 gives false.
     */
    val hasViewers: Boolean get() = liveSpace.memberCount > liveSpace.hostCount
    val hasRemainingInvites: Boolean get() = liveSpace.remainingInvitesCount > 0

    /**
     * With nothing stored, voice focus reads as on and background blur as off.
     */
    var isVoiceFocusEnabled: Boolean
        get() = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), true)
        set(value) = SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), value)

    var isBackgroundBlurEnabled: Boolean
        get() = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), false)
        set(value) = SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), value)

    /** The go-live screen's choices (ReadyToGoRecordToggle), kept as the preferences its checkboxes show. */
    var shouldRecord: Boolean
        get() = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveRecordLivestreamEnabledKey(), true)
        set(value) = SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveRecordLivestreamEnabledKey(), value)

    var shouldNotifyMembers: Boolean
        get() = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveNotifyMembersEnabledKey(), true)
        set(value) = SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveNotifyMembersEnabledKey(), value)

    /**
     * With nothing stored, the default is true for any camera but the back one, null included: a
     * front camera mirrors, a back camera does not.
     */
    var isCameraMirrored: Boolean
        get() = SharedPrefUtil.getBoolean(mirroringKey(), selectedCamera?.type != MediaDeviceType.VIDEO_BACK_CAMERA)
        set(value) = SharedPrefUtil.putBoolean(mirroringKey(), value)

    /**
     * The back-camera key is used only for a back camera; front, other or null uses the front key,
     * so both getter and setter follow the camera selected at the time of the call.
     */
    private fun mirroringKey(): String =
        if (selectedCamera?.type == MediaDeviceType.VIDEO_BACK_CAMERA) SharedPrefsConfig.getLiveBackCameraMirroringEnabledKey()
        else SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey()

    /** Picks the camera to start with: the front one when there is one. */
    fun initializeCamera() {
        val cameraManager = MBApplication.getContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameras = MediaDevice.listVideoDevices(cameraManager)
        // Prefers a front camera, else the first listed; with no cameras selectedCamera becomes
        // null.
        selectedCamera = cameras.firstOrNull { it.type == MediaDeviceType.VIDEO_FRONT_CAMERA } ?: cameras.firstOrNull()
    }

    /** Goes live: creates the live space in the parent space, then joins it as its speaker. */
    fun start(handler: SubscriptionHandler, onSuccess: MNConsumer<ChimeMeetingData>, onError: MNConsumer<CommandError>) {
        // The body carries only the title, so description and aspect ratio take LiveSpaceBody's
        // defaults, empty and 0f.
        NetworkPresenter.createLiveSpace(
            handler,
            parentSpaceId,
            LiveSpaceBody(title.get(MBApplication.getContext())),
            { created ->
                if (created == null) {
                    // A null reply counts as a failure with a generic error, and no join is tried.
                    onError.accept(CommandError.genericError())
                    return@createLiveSpace
                }
                // Must replace liveSpace before the join, since joinAsSpeaker joins through
                // liveSpace.
                liveSpace = LiveSpace.getOrCreate(created.liveSpace)
                // Same handler and callbacks: onSuccess hears only of the joined meeting, and a
                // failed join reaches onError after the space already exists.
                joinAsSpeaker(handler, onSuccess, onError)
            },
            onError,
        )
    }

    /** Takes the invited seat: joins the meeting as a speaker. */
    fun joinAsSpeaker(handler: SubscriptionHandler, onSuccess: MNConsumer<ChimeMeetingData>, onError: MNConsumer<CommandError>) {
        // On success the seat is stored and the role set before onSuccess runs, so the callback
        // sees the new state; on failure neither changes.
        liveSpace.joinAsAttendee(handler, LiveBroadcastRole.SPEAKER, { meeting ->
            chimeMeetingData = meeting
            role = LiveBroadcastRole.SPEAKER
            onSuccess.accept(meeting)
        }, onError)
    }

    /** Turns down the invitation to speak: the member goes back to the audience. */
    fun declineInvite(handler: SubscriptionHandler?) {
        // Demotes the current user in this space; the role returns to VIEWER only on success, and
        // a failure shows an error dialog and leaves the role as it was.
        NetworkPresenter.demoteLiveAttendee(handler, liveSpace.id, attendeeId, { role = LiveBroadcastRole.VIEWER }, { DialogUtil.showError(it) })
    }

    /**
     * Lets Java callers leave out the callbacks: by default success does nothing and errors show a
     * dialog.
     */
    @JvmOverloads
    fun inviteAttendees(
        handler: SubscriptionHandler?,
        attendees: List<LiveAttendeeAvatar>,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { DialogUtil.showError(it) },
    ) {
        liveSpace.inviteLiveAttendees(handler, attendees, onSuccess, onError)
    }

    /**
     * Errors appear in a dialog; success needs no action here.
     */
    fun demoteAttendee(handler: SubscriptionHandler?, attendee: LiveAttendeeAvatar) {
        liveSpace.demoteLiveAttendee(handler, attendee, { }, { DialogUtil.showError(it) })
    }

    /** Forgets the meeting seat, after leaving the meeting. */
    fun clearBroadcastData() {
        // Keeps liveSpace and role; only the meeting seat is dropped.
        chimeMeetingData = null
    }

    companion object {
        @JvmStatic
        fun create(liveSpaceId: Long, parentSpaceId: Long, role: LiveBroadcastRole): LiveBroadcast {
            // An id that is not a known LiveSpace gives LiveSpace.EMPTY, the state before start
            // creates one.
            val liveSpace = Spaces.get(liveSpaceId) as? LiveSpace ?: LiveSpace.EMPTY
            return LiveBroadcast(liveSpace, parentSpaceId, role)
        }

        /**
         * No live space, parent id -1 and the EMPTY role; parentSpace then resolves to the current
         * network.
         */
        @JvmStatic
        fun empty(): LiveBroadcast = LiveBroadcast(LiveSpace.EMPTY, -1, LiveBroadcastRole.EMPTY)

        /** The speakers were loaded after joining: the joined meeting is handed on. */
        @JvmStatic
        fun onListLoaded(broadcast: LiveBroadcast, onSuccess: MNConsumer<ChimeMeetingData>, meeting: ChimeMeetingData, speakers: List<*>) {
            // The speakers list goes unused; the meeting is stored and handed to onSuccess.
            broadcast.chimeMeetingData = meeting
            onSuccess.accept(meeting)
        }
    }
}
