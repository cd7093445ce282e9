/*
 * Runs the screen of one live broadcast, where a member either watches the space's stream or, once
 * on the stage, joins a Chime meeting, sends their camera and sees the other speakers as tiles.
 * onSetupComponents picks the starting mode from the broadcast's role and whether meeting data is
 * already known. joinChime then starts the capture source, builds the stage and starts the timer.
 * Realtime attendee events reach handleEvent only between onStart and onStop, and they open invite
 * dialogs, end a speaker session or change the tiles. Every way out ends in exit, which runs
 * exitAction to give back the meeting seat, release the meeting and run the stored dismiss action.
 */
package com.syrino.android.features.live.views.fragments

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.LinearLayout
import androidx.databinding.Observable
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurConfiguration
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurVideoFrameProcessor
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.button.toggle.ToggleableButtonComponent
import com.syrino.android.app.component.button.toggle.ToggleableButtonModel
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.live.api.LiveSpaceAttendeeDemotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeJoinedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeLeftEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeePromotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeSelfDemotedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.LiveSpeakerTile
import com.syrino.android.features.live.views.adapters.LiveSpeakerAdapter
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import app.live.BroadcastAction
import app.live.BroadcastCallback
import com.syrino.android.features.live.views.ui.LiveVideoView
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The live broadcast screen (hosted by LiveBroadcastActivity). Viewers watch the space's stream
 * (LiveVideoView); speakers, the creator and promoted invitees are on the stage: they join the
 * Chime meeting, send their camera (through the background blur processor when blur is on) and
 * see the other speakers' tiles (LiveSpeakerAdapter). The footer holds the camera, microphone and
 * camera-switch buttons of a speaker.
 *
 * Realtime attendee events (promotion invites, demotions, speakers joining and leaving) are
 * handled while the screen is started ([isSubscribedToEvents]). Leaving asks first when the
 * member is on the stage: the creator ends the broadcast, a speaker only steps down.
 */
class LiveBroadcastFragment : FullComponentFragment(), DisableSpaceContext, OnFragmentBackListener
{
    companion object
    {
        // Bundle keys for the broadcast and the dismiss action, shared by create and the lazy
        // readers below.
        private const val ARG_LIVE_BROADCAST = "live_broadcast"
        private const val ARG_ON_DISMISS = "on_dismiss"

        // A dismiss action that is not Serializable cannot be put in the bundle, so a
        // DismissAction is stored in its place and nothing runs on dismiss.
        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast, onDismiss: MNAction): LiveBroadcastFragment =
            LiveBroadcastFragment().apply {
                // A fresh fragment has no arguments yet, so a new Bundle is made; existing
                // arguments would be kept and added to.
                val args = arguments ?: Bundle()
                args.putSerializable(ARG_LIVE_BROADCAST, liveBroadcast)
                args.putSerializable(ARG_ON_DISMISS, onDismiss as? Serializable ?: DismissAction())
                arguments = args
            }
    }

    /** The default dismiss action when none was stored: nothing more to do. */
    private class DismissAction : MNAction, Serializable
    {
        // Does nothing, so dismissing with this action only closes what exitAction closes itself.
        override fun runThrows() = Unit
    }

    //region State

    val liveBroadcast: LiveBroadcast by lazy {
        // Read on first access, which comes after create has set the arguments; if the key is
        // missing, an empty broadcast is used instead.
        getArgumentSafe(ARG_LIVE_BROADCAST, LiveBroadcast.empty())
    }

    /** The broadcast, under the names some callbacks use. */
    val liveModel: LiveBroadcast
        get() = liveBroadcast

    // Gives callers a property, and the function below it, that return the same broadcast object.
    val broadcastViewModel: LiveBroadcast
        get() = liveBroadcast

    fun broadcastViewModel(): LiveBroadcast = liveBroadcast

    /** The loading screen over the broadcast (kind 2 of [app.live.LiveBroadcastSupplier] builds it). */
    val loadingComponent: com.syrino.android.features.live.components.LiveBroadcastLoadingComponent by lazy {
        // Built on first access only; the supplier's result is cast to the loading component type.
        app.live.LiveBroadcastSupplier(this, 2).invoke() as com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
    }

    // Falls back to DismissAction when the stored value is missing or is not an MNAction;
    // requireArguments throws if the fragment has no arguments.
    private val onDismiss: MNAction by lazy {
        requireArguments().getSerializable(ARG_ON_DISMISS) as? MNAction ?: DismissAction()
    }

    /** A join waits for the meeting data (it arrives after the space started transmitting). */
    var isChimeJoinPending: Boolean = false
    // Set when the speaker invite dialog opens, and cleared when the invite is accepted or
    // withdrawn.
    var isInviteOpen: Boolean = false
    // True after joinChime or resumeBroadcast, and false after releaseMeeting or
    // endSpeakerSession; together with isCreator it decides whether leaving asks to end the
    // broadcast.
    var isBroadcastActive: Boolean = false
    // handleEvent drops events while this is false, so nothing is handled outside the started
    // state.
    var isSubscribedToEvents: Boolean = false
        private set
    // Set by exit and endBroadcast so that repeated leave requests are ignored; it is reset only
    // when ending the broadcast fails.
    @JvmField var isLeaving: Boolean = false
    // Set by joinChime and cleared by endSpeakerSession; a speaker is asked to confirm before
    // leaving only while this is true.
    var isOnStage: Boolean = false
    var resumingTransmission: Boolean = false

    // Written only by onPipModeChanged; read through isInPictureInPictureMode, which also asks the
    // activity and reads false when no activity is attached.
    private var isPipMode: Boolean = false

    /** Whether the activity shows the broadcast as a picture-in-picture window. */
    val isInPictureInPictureMode: Boolean
        get() = isPipMode || (activity?.isInPictureInPictureMode ?: false)

    /** The chat of the live space, once fetched. */
    var conversation: Conversation? = null
        // Written only through setConversation.
        private set

    //endregion

    //region Chime

    private val logger = ConsoleLogger(LogLevel.OFF)
    // One factory shared by the capture source's surface texture factory, the blur processor and
    // the speaker adapter.
    private val eglCoreFactory = DefaultEglCoreFactory()

    // Built with the application context when the fragment is constructed; its device is set from
    // selectedCamera before each start in joinChime.
    val cameraCaptureSource = DefaultCameraCaptureSource(
        context = MBApplication.context,
        logger = logger,
        surfaceTextureCaptureSourceFactory = DefaultSurfaceTextureCaptureSourceFactory(logger, eglCoreFactory)
    )

    // Gets frames only after it is added as a video sink of cameraCaptureSource, in joinChime or
    // applyBroadcastSettings; releaseMeeting removes it again.
    @JvmField val blurProcessor = BackgroundBlurVideoFrameProcessor(
        logger,
        eglCoreFactory,
        MBApplication.context,
        BackgroundBlurConfiguration(12.5F)
    )

    // Created on the first joinChime and reused after that; releaseMeeting sets it back to null,
    // and while it is null the camera and microphone toggles only change local capture.
    @JvmField var meetingSession: DefaultMeetingSession? = null

    //endregion

    //region Components

    private val liveTitleComponent = TitleComponent(TitleModel())

    /** Holds the stage or the viewer's video. */
    val contentContainer = ContainerComponent(ContainerModel())

    // Uses the same icon in both states; its isToggled value decides whether joinChime,
    // resumeBroadcast and applyBroadcastSettings send local video.
    @JvmField val cameraButton = ToggleableButtonComponent(ToggleableButtonModel().apply {
        toggledOnIcon = R.drawable.icon_camera_alt_outline_24
        toggledOffIcon = R.drawable.icon_camera_alt_outline_24
        toggleHandler = MNConsumer<Boolean> { on -> onCameraToggled(on) }
    })

    // Its toggle handler passes the new state to onMicrophoneToggled.
    @JvmField val micButton = ToggleableButtonComponent(ToggleableButtonModel().apply {
        toggledOnIcon = R.drawable.icon_microphone
        toggledOffIcon = R.drawable.icon_microphone
        toggleHandler = MNConsumer<Boolean> { on -> onMicrophoneToggled(on) }
    })

    // The toggle state is ignored here, so every press moves on to the next camera.
    @JvmField val switchButton = ToggleableButtonComponent(ToggleableButtonModel().apply {
        toggledOnIcon = R.drawable.ic_video
        toggledOffIcon = R.drawable.ic_video
        toggleHandler = MNConsumer<Boolean> { switchCamera() }
    })

    // Set once in setupControls; until then updateStageControls has no row to show or hide.
    private var controlsComponent: ViewComponent<LinearLayout>? = null

    /** The stage, while the member is a speaker. */
    @JvmField var speakerAdapter: LiveSpeakerAdapter? = null

    // Kept while the member is a speaker so that a later setSpeakerMode(true) reuses the stage; it
    // is cleared when viewer mode starts.
    private var stageComponent: ViewComponent<RecyclerView>? = null
    // Only set in viewer mode; its player is released when the member moves onto the stage.
    private var viewerVideoComponent: ViewComponent<LiveVideoView>? = null

    /** Shows how long the member has been on the stage. */
    val timer: Chronometer
        get() = timerView ?: Chronometer(requireContext()).apply {
            setTextColor(Color.WHITE)
            // Starts counting from now; startTimer sets the base again when the member goes on the
            // stage.
            base = SystemClock.elapsedRealtime()
        }.also { timerView = it }

    private var timerView: Chronometer? = null

    //endregion

    //region Callbacks

    /** Leaves the screen without asking. */
    val cancelAction: MNAction = MNAction { exit() }

    /** Gives the meeting seat back (when one is held), frees the meeting and closes the screen (the activity's dismiss action). */
    val exitAction: MNAction = MNAction {
        // The seat is only given back while meeting data is held; on success the broadcast data is
        // cleared, and a failure is ignored.
        if (liveBroadcast.chimeMeetingData != null)
            liveBroadcast.liveSpace.leaveAsAttendee(liveBroadcast.attendeeId, MNAction { liveBroadcast.clearBroadcastData() }, MNConsumer<CommandError> { })
        // Runs before the dismiss action, so local video and capture have stopped before the
        // screen closes.
        releaseMeeting()
        onDismiss.run()
    }

    fun exitAction(): MNAction = exitAction

    /** Redraws the screen when the broadcast (role, camera choice, settings) changes. */
    val liveBroadcastPropertyCallback: Observable.OnPropertyChangedCallback =
        object : Observable.OnPropertyChangedCallback()
        {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int)
            {
                // Changes that arrive while the fragment is not added are ignored; the callback
                // stays registered until onDestroy.
                if (!isAdded) return
                // Settings are applied first, so the camera device and blur sink match before the
                // controls are redrawn.
                applyBroadcastSettings()
                updateStageControls()
            }
        }

    val propertyChangedCallback: Observable.OnPropertyChangedCallback
        get() = liveBroadcastPropertyCallback

    //endregion

    //region Lifecycle

    override fun onSetupComponents()
    {
        // The body container is added before the footer controls, and both exist before
        // setSpeakerMode fills the container.
        setBackgroundColor(Color.BLACK)
        onSetupTitle()

        addBodyComponent(contentContainer)
        setupControls()

        liveBroadcast.addOnPropertyChangedCallback(liveBroadcastPropertyCallback)
        // Collection also follows STARTED, and handleEvent checks isSubscribedToEvents as a second
        // gate.
        collectOnLifecycle(eventBus.subscribe(), Lifecycle.State.STARTED) { event -> handleEvent(event) }

        val meeting = liveBroadcast.chimeMeetingData
        when
        {
            // A viewer goes straight to the stream; a member whose meeting data is already known
            // joins the meeting; anyone else waits with isChimeJoinPending set.
            liveBroadcast.isViewer -> setSpeakerMode(false)
            meeting != null -> joinChime(meeting)
            else -> {
                // A new broadcast's creator readies up first (title, camera) and goes live from there (BroadcastCallback
                // 21 joins the meeting, 22 tells of a failure); a known space's meeting data arrives once it transmits.
                isChimeJoinPending = true
                // A space that is not valid yet means the broadcast is new, so the ready dialog
                // runs first; a known space shows the stage while the meeting data is still on its
                // way.
                if (!liveBroadcast.liveSpace.isValid) ReadyToGoDialog.create(liveBroadcast, cancelAction, BroadcastCallback(this, 21), BroadcastCallback(this, 22)).show()
                else setSpeakerMode(true)
            }
        }
    }

    override fun onStart()
    {
        super.onStart()
        isSubscribedToEvents = true
        // Both attendee event kinds are registered on start and unregistered on stop, matching the
        // isSubscribedToEvents window.
        liveBroadcast.liveSpace.run { registerRealtimeEvent(generalAttendeeEvent); registerRealtimeEvent(promotionAttendeeEvent) }
    }

    override fun onStop()
    {
        isSubscribedToEvents = false
        // Unregisters before super.onStop, the reverse of the order used in onStart.
        liveBroadcast.liveSpace.run { unregisterRealtimeEvent(generalAttendeeEvent); unregisterRealtimeEvent(promotionAttendeeEvent) }
        super.onStop()
    }

    override fun onDestroy()
    {
        // Pairs with the add in onSetupComponents.
        liveBroadcast.removeOnPropertyChangedCallback(liveBroadcastPropertyCallback)
        // Also runs when the screen is destroyed without passing through exitAction.
        releaseMeeting()
        super.onDestroy()
    }

    override fun canBodyScroll(): Boolean = false

    override fun onBack(onContinueBack: MNAction?)
    {
        // onContinueBack is never called; back goes through the same confirmations as the title's
        // dismiss button.
        onLeaveRequested()
    }

    //endregion

    //region Setup

    fun onSetupTitle()
    {
        liveTitleComponent.model.apply {
            setCustomStyle(MNColor.black_alpha0, false)
            toggleBottomDivider(false)
            // The handler returns true, so the dismiss press counts as handled after
            // onLeaveRequested.
            setPrimaryLeftAsDismiss(MNResponder<Boolean, IconGutterModel> {
                onLeaveRequested()
                true
            })
            val title = liveBroadcast.title
            // A blank broadcast title falls back to the space's name.
            if (title.isNotBlank) setTitle(title) else setTitle(liveBroadcast.liveSpace.name)
            // The broadcast's people, where the creator asks them on stage and a member steps down
            setPrimaryRightIcon(R.drawable.ic_users_three, MNConsumer { LiveSpaceParticipantsFragment.create(liveBroadcast).show() })
        }
        // Runs again from joinChime, so a title set during the ready step is shown.
        liveTitleComponent.attachToFragment(this)
    }

    private fun setupControls()
    {
        val context = requireContext()
        // Margins and padding are 12 dp turned into pixels; at a density of 2.75 that is (12 *
        // 2.75).toInt() = 33 px.
        val density = context.resources.displayMetrics.density
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            setPadding(0, (12 * density).toInt(), 0, (12 * density).toInt())
        }
        // The buttons appear left to right in this order, each with a 12 dp margin on both sides.
        for (button in listOf(cameraButton, micButton, switchButton))
        {
            val view = button.createView(context)
            row.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = (12 * density).toInt()
                marginEnd = (12 * density).toInt()
            })
            // Rendered only after its view exists and has been added to the row.
            button.renderAndPopulate()
        }
        // The timer is read here first, which creates the Chronometer and puts it last in the row.
        row.addView(timer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val component = ViewComponent(row)
        controlsComponent = component
        addFooterComponent(component)
    }

    //endregion

    //region Stage and viewer modes

    /** On the stage (the speakers' tiles and the controls), or watching the stream. */
    fun setSpeakerMode(isSpeaker: Boolean)
    {
        // Cleared first, so the container holds either the stage or the viewer video, never both.
        contentContainer.clearChildren()
        if (isSpeaker)
        {
            // The viewer's player is released before its component is dropped.
            viewerVideoComponent?.wrappedView?.releasePlayer()
            viewerVideoComponent = null
            contentContainer.addChild(stageComponent ?: createStage())
        }
        else
        {
            // Dropping the adapter makes refreshContent take the viewer path, and the next speaker
            // mode builds a new stage.
            stageComponent = null
            speakerAdapter = null
            val video = LiveVideoView(requireContext())
            val component = ViewComponent(video)
            viewerVideoComponent = component
            contentContainer.addChild(component)
            val url = liveBroadcast.liveSpace.url
            // A blank URL leaves the view without a player; refreshContent tries again once the
            // URL is set.
            if (url.isNotBlank()) video.initializePlayer(Uri.parse(url))
        }
        contentContainer.renderAndPopulate()
        // Runs after the mode change so the footer matches the role.
        updateStageControls()
    }

    private fun createStage(): ViewComponent<RecyclerView>
    {
        val context = requireContext()
        // The tile height is 40% of the screen height; a screen 2000 px tall gives 800 px tiles.
        val videoHeight = (resources.displayMetrics.heightPixels * 0.4f).toInt()
        // The local tile's source is picked once, here: the blur processor when blur is on,
        // otherwise the raw camera.
        val adapter = LiveSpeakerAdapter(eglCoreFactory, activeLocalSource(), videoHeight)
        adapter.isLocalMirrored = liveBroadcast.isCameraMirrored
        speakerAdapter = adapter

        val recycler = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val component = ViewComponent(recycler)
        stageComponent = component

        // Only members who are not viewers get their own tile.
        if (!liveBroadcast.isViewer) adapter.updateLocalSpeaker()
        loadSpeakers()
        return component
    }

    /** Fills the stage with the speakers on it now; later changes come as realtime events. */
    private fun loadSpeakers()
    {
        // The request is asynchronous; the adapter is read when the answer arrives, so nothing is
        // added if viewer mode dropped the stage meanwhile, and errors are ignored.
        liveBroadcast.liveSpace.getSpeakers(
            this,
            MNConsumer<List<LiveAttendeeData>> { speakers ->
                val adapter = speakerAdapter ?: return@MNConsumer
                speakers
                    .filter { it.role == LiveBroadcastRole.SPEAKER }
                    .forEach { adapter.addSpeakerTile(LiveSpeakerTile.create(it)) }
            },
            MNConsumer<CommandError> { }
        )
    }

    /** Shows the controls that fit the member's role; none in picture-in-picture. */
    fun updateStageControls()
    {
        // Controls show only for a member who is not a viewer and not in picture-in-picture; for
        // example, a speaker in picture-in-picture sees neither controls nor title.
        val onStage = !liveBroadcast.isViewer && !isInPictureInPictureMode
        controlsComponent?.model?.toggleVisible(onStage)
        liveTitleComponent.model.toggleVisible(!isInPictureInPictureMode)
    }

    /** Reloads what is shown (the stage's speakers, or the viewer's stream). */
    fun refreshContent()
    {
        // A held adapter means stage mode, so the speakers are fetched again; otherwise the stream
        // is restarted when there is a URL.
        if (speakerAdapter != null)
        {
            loadSpeakers()
        }
        else
        {
            val url = liveBroadcast.liveSpace.url
            val video = viewerVideoComponent?.wrappedView
            if (video != null && url.isNotBlank()) video.initializePlayer(Uri.parse(url))
        }
        contentContainer.renderAndPopulate()
    }

    fun setConversation(conversation: Conversation)
    {
        this.conversation = conversation
    }

    //endregion

    //region Meeting

    private fun activeLocalSource() =
        if (liveBroadcast.isBackgroundBlurEnabled) blurProcessor else cameraCaptureSource

    /** Joins the Chime meeting and starts sending the camera (when the camera button is on). */
    fun joinChime(meeting: ChimeMeetingData)
    {
        // Stores the meeting data on the broadcast, which exitAction checks later to decide
        // whether a seat must be given back.
        isChimeJoinPending = false
        liveBroadcast.chimeMeetingData = meeting

        // Reuses an existing session, so joining again does not create a second one.
        val session = meetingSession ?: DefaultMeetingSession(logger, MBApplication.context).also { meetingSession = it }
        // The device is set before start so capture opens the chosen camera.
        cameraCaptureSource.device = liveBroadcast.selectedCamera
        cameraCaptureSource.start()
        // The blur sink is attached before local video starts, so the processor already has frames
        // when it becomes the source.
        if (liveBroadcast.isBackgroundBlurEnabled) cameraCaptureSource.addVideoSink(blurProcessor)
        // Video is sent only while the camera button is on; otherwise onCameraToggled starts it
        // later.
        if (cameraButton.model.isToggled) session.audioVideo.startLocalVideo(activeLocalSource())
        session.audioVideo.realtimeSetVoiceFocusEnabled(liveBroadcast.isVoiceFocusEnabled)

        // Marks the member as active and on the stage before the stage is built, which changes
        // what onLeaveRequested asks.
        isBroadcastActive = true
        isOnStage = true
        setSpeakerMode(true)
        // Resets the timer's base, so the timer counts from this join.
        startTimer()
        // A broadcast just created is titled now
        onSetupTitle()
    }

    /** Joins the meeting; with [startPreview] the camera preview is switched on as well. */
    @JvmOverloads
    fun joinMeeting(meeting: ChimeMeetingData, startPreview: Boolean = false)
    {
        joinChime(meeting)
        // The preview is switched on only after the join has created the session.
        if (startPreview) togglePreview(true)
    }

    /** Switches the member's own camera on the stage on or off. */
    fun togglePreview(on: Boolean)
    {
        // Changes the button model, then calls onCameraToggled directly instead of going through
        // the button's toggle handler.
        cameraButton.model.setEnabled(on)
        onCameraToggled(on)
    }

    /** Sends the camera again after a pause (the activity came back, or the space resumed). */
    fun resumeBroadcast()
    {
        // Without a session there is nothing to resume, and isBroadcastActive is left unchanged.
        val session = meetingSession ?: return
        // Capture may have been stopped by the camera toggle or by endSpeakerSession.
        if (!cameraCaptureSource.isStarted) cameraCaptureSource.start()
        if (cameraButton.model.isToggled) session.audioVideo.startLocalVideo(activeLocalSource())
        isBroadcastActive = true
    }

    fun resumeTransmission() = resumeBroadcast()

    private fun applyBroadcastSettings()
    {
        // Device and mirroring are applied even without a session; the rest needs one.
        cameraCaptureSource.device = liveBroadcast.selectedCamera
        speakerAdapter?.isLocalMirrored = liveBroadcast.isCameraMirrored
        val session = meetingSession ?: return
        session.audioVideo.realtimeSetVoiceFocusEnabled(liveBroadcast.isVoiceFocusEnabled)
        // Only while the camera is on is the blur sink added or removed and the matching source
        // sent again, so that turning blur on or off swaps the sent video.
        if (cameraButton.model.isToggled)
        {
            if (liveBroadcast.isBackgroundBlurEnabled) cameraCaptureSource.addVideoSink(blurProcessor)
            else cameraCaptureSource.removeVideoSink(blurProcessor)
            session.audioVideo.startLocalVideo(activeLocalSource())
        }
    }

    private fun onCameraToggled(on: Boolean)
    {
        val session = meetingSession
        if (on)
        {
            // Capture is started on demand; with no session yet, only the local tile changes.
            if (!cameraCaptureSource.isStarted) cameraCaptureSource.start()
            session?.audioVideo?.startLocalVideo(activeLocalSource())
        }
        else
        {
            session?.audioVideo?.stopLocalVideo()
            // Capture stops after the sent video does.
            cameraCaptureSource.stop()
        }
        // The local tile is redrawn in both cases.
        speakerAdapter?.updateLocalSpeaker()
    }

    private fun onMicrophoneToggled(on: Boolean)
    {
        // The stand-in SDK has no audio controller; voice focus follows the microphone.
        meetingSession?.audioVideo?.realtimeSetVoiceFocusEnabled(on && liveBroadcast.isVoiceFocusEnabled)
    }

    /** Goes to the next camera (front, back, external). */
    private fun switchCamera()
    {
        val cameraManager = MBApplication.context.getSystemService(android.content.Context.CAMERA_SERVICE) as android.hardware.camera2.CameraManager
        val cameras = com.amazonaws.services.chime.sdk.meetings.device.MediaDevice.listVideoDevices(cameraManager)
        // With no camera listed, the selection stays as it is.
        if (cameras.isEmpty()) return
        val index = cameras.indexOf(liveBroadcast.selectedCamera)
        // Cycles through the list and wraps around: with three cameras, index 2 goes to 0, and a
        // selection missing from the list (index -1) goes to the first camera.
        liveBroadcast.selectedCamera = cameras[(index + 1) % cameras.size]
        // The new device is set on the capture source; the broadcast's property callback, if it
        // fires, sets it again in applyBroadcastSettings.
        cameraCaptureSource.device = liveBroadcast.selectedCamera
    }

    private fun startTimer()
    {
        timer.base = SystemClock.elapsedRealtime()
        timer.start()
    }

    private fun releaseMeeting()
    {
        // Sent video stops first, then the blur sink is detached and capture is stopped; the timer
        // is stopped only if it was ever created.
        meetingSession?.audioVideo?.stopLocalVideo()
        cameraCaptureSource.removeVideoSink(blurProcessor)
        cameraCaptureSource.stop()
        meetingSession = null
        isBroadcastActive = false
        timerView?.stop()
    }

    //endregion

    //region Speaker session

    /** Steps down from the stage: the camera stops and the member watches the stream again. */
    fun endSpeakerSession()
    {
        // The member's role is set back to viewer before the mode changes, so
        // setSpeakerMode(false) and updateStageControls see the new role.
        meetingSession?.audioVideo?.stopLocalVideo()
        cameraCaptureSource.stop()
        liveBroadcast.role = LiveBroadcastRole.VIEWER
        isOnStage = false
        isBroadcastActive = false
        timer.stop()
        setSpeakerMode(false)
    }

    /** The member could not join the broadcast: they are told, then the screen closes. */
    fun showJoinFailure()
    {
        // Any loading dialog is closed first; closing the error runs exit.
        LoadingDialog.close()
        DialogUtil.showError(MNString.fromString("Could not join the live broadcast."), MNAction { exit() })
    }

    fun showSpeakerInviteReceivedDialog(promoter: String)
    {
        // Marks an invite as open before the dialog is shown.
        isInviteOpen = true
        SmallDialogBuilder()
            .withTitle("$promoter invited you to speak")
            .withGutters(
                // Turned down: logged for the broadcast, then back to the audience
                ActionWithTitle(R.string.cancel, BroadcastAction(this, 3)),
                ActionWithTitle(R.string.ok, MNAction { acceptSpeakerInvite() })
            )
            .show()
    }

    private fun acceptSpeakerInvite()
    {
        // The loading dialog stays up until the join answers, whether it succeeds or fails.
        isInviteOpen = false
        LoadingDialog.showDark()
        liveBroadcast.initializeCamera()
        liveBroadcast.joinAsSpeaker(
            this,
            MNConsumer<ChimeMeetingData> { meeting ->
                LoadingDialog.close()
                // The role is set to speaker before joinChime, so the stage it builds includes the
                // local tile.
                liveBroadcast.role = LiveBroadcastRole.SPEAKER
                joinChime(meeting)
                speakerAdapter?.updateLocalSpeaker()
                ToastUtil.showSuccess(R.string.you_have_been_added_to_the_stage)
            },
            MNConsumer<CommandError> { error ->
                LoadingDialog.close()
                // On failure the member stays a viewer and sees the error.
                DialogUtil.showError(error)
            }
        )
    }

    fun showSpeakerDemotedDialog(demoterName: String)
    {
        SmallDialogBuilder()
            .withTitle("$demoterName moved you off the stage")
            .withGutters(ActionWithTitle(R.string.ok))
            .show()
    }

    fun showSpeakerInviteRemovedDialog(demoterName: String)
    {
        isInviteOpen = false
        SmallDialogBuilder()
            .withTitle("$demoterName withdrew the invitation to speak")
            .withGutters(ActionWithTitle(R.string.ok))
            .show()
    }

    //endregion

    //region Leaving

    /** Asks before leaving the stage; viewers leave at once. */
    fun onLeaveRequested()
    {
        // Leave requests are ignored while leaving is already under way.
        if (isLeaving) return
        when
        {
            // The creator of an active broadcast must confirm ending it for everyone; a speaker on
            // the stage only confirms stepping down and stays on the screen.
            liveBroadcast.isCreator && isBroadcastActive ->
                SmallDialogBuilder()
                    .withTitle(R.string.stop_broadcast_title)
                    .withGutters(
                        ActionWithTitle(R.string.cancel),
                        ActionWithTitle(R.string.live_broadcast_dialog_stop_positive, MNAction { endBroadcast() })
                    )
                    .show()
            liveBroadcast.isSpeaker && isOnStage ->
                SmallDialogBuilder()
                    .withTitle(R.string.end_speaker_session_title)
                    .withGutters(
                        ActionWithTitle(R.string.cancel),
                        ActionWithTitle(R.string.ok, MNAction { endSpeakerSession() })
                    )
                    .show()
            else -> exit()
        }
    }

    private fun endBroadcast()
    {
        // Set before the request is sent so that repeated presses do nothing; it is cleared only
        // if ending fails.
        isLeaving = true
        LoadingDialog.showDark()
        liveBroadcast.liveSpace.end(
            MNAction {
                LoadingDialog.close()
                exit()
            },
            MNConsumer<CommandError> { error ->
                isLeaving = false
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
        )
    }

    /** Leaves the broadcast screen. */
    fun exit()
    {
        // Set before exitAction runs, so no further leave request starts a second exit.
        isLeaving = true
        exitAction.run()
    }

    /** The activity entered or left picture-in-picture. */
    fun onPipModeChanged(isInPictureInPicture: Boolean)
    {
        isPipMode = isInPictureInPicture
        // The state is passed on to the live space as well, then the controls and title are hidden
        // or shown.
        liveBroadcast.liveSpace.isInPipMode = isInPictureInPicture
        updateStageControls()
    }

    //endregion

    //region Events

    private fun handleEvent(event: Event)
    {
        // Events that arrive while the screen is not started are dropped.
        if (!isSubscribedToEvents) return
        when (event)
        {
            is LiveSpaceAttendeePromotedEvent ->
                if (event.attendeeId == liveBroadcast.attendeeId && !isInPictureInPictureMode)
                {
                    showSpeakerInviteReceivedDialog(event.promoter)
                }
            is LiveSpaceAttendeeDemotedEvent ->
                if (event.attendeeId == liveBroadcast.attendeeId)
                {
                    // A demoted speaker is told and leaves the stage; for a member who is not a
                    // speaker the demotion means a withdrawn invite, shown only outside
                    // picture-in-picture.
                    if (liveBroadcast.isSpeaker)
                    {
                        showSpeakerDemotedDialog(event.demoterName)
                        endSpeakerSession()
                    }
                    else if (!isInPictureInPictureMode)
                    {
                        showSpeakerInviteRemovedDialog(event.demoterName)
                    }
                }
            is LiveSpaceAttendeeSelfDemotedEvent -> endSpeakerSession()
            is LiveSpaceAttendeeJoinedEvent -> {
                val attendee = event.attendee
                // Only attendees of this space count; a joined speaker gets a tile, and any other
                // role has its tile removed.
                if (attendee.liveSpaceId == liveBroadcast.liveSpace.id)
                {
                    speakerAdapter?.let {
                        if (attendee.isSpeaker()) it.addSpeakerTile(LiveSpeakerTile.create(attendee))
                        else it.removeSpeakerTile(attendee.attendeeId)
                    }
                }
            }
            is LiveSpaceAttendeeLeftEvent -> {
                val attendee = event.attendee
                // Only a leaving speaker of this space loses its tile; nothing happens while there
                // is no stage.
                if (attendee.isSpeaker() && attendee.liveSpaceId == liveBroadcast.liveSpace.id)
                {
                    speakerAdapter?.removeSpeakerTile(attendee.attendeeId)
                }
            }
            else -> Unit
        }
    }

    //endregion
}
