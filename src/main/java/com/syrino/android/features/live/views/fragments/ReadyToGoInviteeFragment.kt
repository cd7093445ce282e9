/*
 * Shows the ready-up screen for a speaker invite: a title whose dismiss closes the screen and runs
 * the dismiss action, an instruction text, a camera and sound setup panel, and a go-live button.
 * The broadcast, the dismiss action and the success and error consumers travel through the
 * fragment's arguments; create puts them there and lazy properties read them back on first use.
 * The setup panel's handlers write each choice straight into the same LiveBroadcast object that is
 * later passed to joinAsSpeaker.
 */
package com.syrino.android.features.live.views.fragments

import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Bundle
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

/**
 * An attendee invited to speak gets ready: picks the camera and sound settings, then joins the
 * broadcast as a speaker. Dismissing runs the dismiss action (the invite stays open).
 */
class ReadyToGoInviteeFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * Read from the key that create writes; requireArguments throws if the fragment was built
     * without arguments.
     */
    private val liveBroadcast by lazy { requireArguments().getSerializable("live_broadcast") as LiveBroadcast }
    /**
     * Kept as a Lazy instead of a delegate, so callers read it through .value; the cast fails if
     * the stored object is not an MNAction.
     */
    val actionLazy = lazy { requireArguments().getSerializable("dismiss") as MNAction }
    private val onSuccess by lazy {
        // Generic types are erased in the Bundle, so this cast cannot check the consumer's type
        // argument.
        @Suppress("UNCHECKED_CAST")
        requireArguments().getSerializable("success") as MNConsumer<ChimeMeetingData>
    }
    private val onError by lazy {
        @Suppress("UNCHECKED_CAST")
        requireArguments().getSerializable("error") as MNConsumer<CommandError>
    }

    private val joinButton = LegacyButtonComponent(LegacyButtonModel())

    override fun onSetupComponents() {
        TitleComponent(TitleModel().apply {
            setCustomStyle(MNColor.black_alpha0, true)
            // Closes the screen first, then runs the caller's dismiss action.
            setPrimaryLeftAsDismiss {
                dismiss()
                actionLazy.value.run()
                true
            }
            toggleBottomDivider(false)
            setTitle(R.string.ready_up_title)
        }).attachToFragment(this)

        addBodyComponent(LegacyTextComponent(LegacyTextModel().apply {
            setText(R.string.ready_up_camera_and_mic_instruction)
            setStyle(LegacyTextStyle.TEXT_STYLE_TITLE_MEDIUM, MNColor.grey_1, MNColor.textPrimaryColor)
        }).apply {
            withHorizontalMarginsRes(R.dimen.size16)
            withTopMarginRes(R.dimen.size20)
        })

        // Runs before selectedCamera and the other media settings are read from the broadcast
        // below.
        liveBroadcast.initializeCamera()
        val cameraManager = requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // The devices listed through the system CameraManager become the choices of the camera
        // picker.
        val cameras = MediaDevice.listVideoDevices(cameraManager)
        addBodyComponent(LiveBroadcastMediaSetupComposite(LiveBroadcastMediaSetupModel().apply {
            setThemeContext(liveBroadcast.parentSpace)
            setAvailableCameras(cameras)
            setSelectedCamera(liveBroadcast.selectedCamera)
            setCameraMirrored(liveBroadcast.isCameraMirrored)
            setBlurBackground(liveBroadcast.isBackgroundBlurEnabled)
            setVoiceIsolation(liveBroadcast.isVoiceFocusEnabled)
            // Picking a camera also sets the panel's mirror flag: on for a front camera, off for
            // any other. For example, choosing a back camera turns mirroring off. The broadcast's
            // isCameraMirrored is written only by the mirror-changed handler.
            setOnCameraSelectedHandler { camera ->
                liveBroadcast.selectedCamera = camera
                setCameraMirrored(camera.type == MediaDeviceType.VIDEO_FRONT_CAMERA)
            }
            // Each toggle handler copies the new value straight into the broadcast, so nothing
            // else needs saving before the join.
            setOnCameraMirrorChangedHandler { liveBroadcast.isCameraMirrored = it }
            setOnBlurBackgroundChangedHandler { liveBroadcast.isBackgroundBlurEnabled = it }
            setOnVoiceIsolationChangedHandler { liveBroadcast.isVoiceFocusEnabled = it }
        }).apply {
            withTopMarginRes(R.dimen.size10)
            withHorizontalMarginsRes(R.dimen.size16)
        })

        addBodyComponent(joinButton.apply {
            model.apply {
                setThemeContext(liveBroadcast.parentSpace.theme)
                setTitle(R.string.go_live_btn_cta)
                // Disabled while joining so a second tap cannot join twice
                setOnClickHandler {
                    setEnabled(false)
                    // Pushes the disabled state onto the button before joinAsSpeaker starts.
                    joinButton.reRender()
                    // The fragment goes along with the consumers read from the arguments; success
                    // receives ChimeMeetingData and failure receives a CommandError.
                    liveBroadcast.joinAsSpeaker(this@ReadyToGoInviteeFragment, onSuccess, onError)
                }
            }
            setStyle(LegacyButtonStyle.LIVE_BUTTON)
            withTopMarginRes(R.dimen.size24)
            withHorizontalMarginsRes(R.dimen.size16)
        })
    }

    companion object {
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData> = MNConsumer { },
            onError: MNConsumer<CommandError> = MNConsumer { },
        ): ReadyToGoInviteeFragment {
            val fragment = ReadyToGoInviteeFragment()
            // A freshly built fragment has no arguments, so a new Bundle is normally used.
            val args = fragment.arguments ?: Bundle()
            // Every value is cast to Serializable, so an action or consumer that is not
            // Serializable throws ClassCastException here.
            mapOf(
                "live_broadcast" to liveBroadcast,
                "dismiss" to onDismiss,
                "success" to onSuccess,
                "error" to onError,
            ).forEach { (key, value) -> args.putSerializable(key, value as Serializable) }
            // Set before the fragment is shown, so the lazy reads in onSetupComponents find all
            // four keys.
            fragment.arguments = args
            return fragment
        }
    }
}
