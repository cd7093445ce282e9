/*
 * Keeps the camera and microphone choices made before going live and passes the member's changes
 * on. The set methods return the model for chaining and only store values. The on methods, fed by
 * the dropdown and toggles, store the new value first and then call the matching handler, if one
 * is set. The dropdown's labels come from getCameraSnippetItemView.
 */
package com.syrino.android.features.live.components

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The camera and microphone choices made before going live: which camera, mirrored or not,
 * blurred background, voice isolation. Each change is passed to the handler the screen set.
 */
class LiveBroadcastMediaSetupModel : BaseComponentModel<LiveBroadcastMediaSetupModel>() {

    /**
     * These are read-only from outside; only the set and on methods below change them.
     */
    var availableCameras: List<MediaDevice> = emptyList()
        private set
    var selectedCamera: MediaDevice? = null
        private set
    var isCameraMirrored: Boolean = false
        private set
    var isBlurBackground: Boolean = false
        private set
    var isVoiceIsolation: Boolean = false
        private set

    /** The microphone may be used (its permission is granted), so its level can be shown. */
    var hasAudioPermission: Boolean = false
        private set

    private var onCameraSelectedHandler: ((MediaDevice) -> Unit)? = null
    private var onCameraMirrorChangedHandler: ((Boolean) -> Unit)? = null
    private var onBlurBackgroundChangedHandler: ((Boolean) -> Unit)? = null
    private var onVoiceIsolationChangedHandler: ((Boolean) -> Unit)? = null

    /**
     * These store values without calling any handler, so filling the model from the current device
     * state is not reported back as a change by the member.
     */
    fun setAvailableCameras(cameras: List<MediaDevice>) = apply { availableCameras = cameras }
    fun setSelectedCamera(camera: MediaDevice?) = apply { selectedCamera = camera }
    fun setCameraMirrored(mirrored: Boolean) = apply { isCameraMirrored = mirrored }
    fun setBlurBackground(blur: Boolean) = apply { isBlurBackground = blur }
    fun setVoiceIsolation(isolate: Boolean) = apply { isVoiceIsolation = isolate }
    fun setMicrophoneEnabled(enabled: Boolean) = apply { hasAudioPermission = enabled }

    fun setOnCameraSelectedHandler(handler: (MediaDevice) -> Unit) = apply { onCameraSelectedHandler = handler }
    fun setOnCameraMirrorChangedHandler(handler: (Boolean) -> Unit) = apply { onCameraMirrorChangedHandler = handler }
    fun setOnBlurBackgroundChangedHandler(handler: (Boolean) -> Unit) = apply { onBlurBackgroundChangedHandler = handler }
    fun setOnVoiceIsolationChangedHandler(handler: (Boolean) -> Unit) = apply { onVoiceIsolationChangedHandler = handler }

    /**
     * Anything that is not a MediaDevice, null included, is ignored: the selection and the handler
     * stay untouched.
     */
    fun onDropDownItemSelected(item: Any?) {
        val camera = item as? MediaDevice ?: return
        selectedCamera = camera
        // The handler runs after selectedCamera is updated, so it sees the new choice in the
        // model.
        onCameraSelectedHandler?.invoke(camera)
    }

    /**
     * With no handler set, the toggle still records the value.
     */
    fun onMirrorCameraToggled(isChecked: Boolean) {
        isCameraMirrored = isChecked
        onCameraMirrorChangedHandler?.invoke(isChecked)
    }

    fun onEnableBlurBackgroundToggled(isChecked: Boolean) {
        isBlurBackground = isChecked
        onBlurBackgroundChangedHandler?.invoke(isChecked)
    }

    fun onVoiceIsolationToggled(isChecked: Boolean) {
        isVoiceIsolation = isChecked
        onVoiceIsolationChangedHandler?.invoke(isChecked)
    }

    /** How a camera reads in the camera dropdown. */
    fun getCameraSnippetItemView(item: Any?): String = when ((item as? MediaDevice)?.type) {
        // Front and back cameras get fixed labels. Other device types fall back to the device's
        // toString, and a null item gives an empty string.
        MediaDeviceType.VIDEO_FRONT_CAMERA -> "Front camera"
        MediaDeviceType.VIDEO_BACK_CAMERA -> "Back camera"
        else -> item?.toString().orEmpty()
    }
}
