// Stand-in for the Amazon Chime SDK (no registry serves it): the media devices, read from the
// platform's camera service.
package com.amazonaws.services.chime.sdk.meetings.device

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

enum class MediaDeviceType { VIDEO_FRONT_CAMERA, VIDEO_BACK_CAMERA, VIDEO_EXTERNAL_CAMERA, OTHER }

data class MediaDevice(val label: String, val type: MediaDeviceType, val id: String? = null) {
    override fun toString(): String = label

    companion object {
        /** Every camera the camera service lists, typed by the way its lens faces. */
        @JvmStatic
        fun listVideoDevices(cameraManager: CameraManager): List<MediaDevice> =
            cameraManager.cameraIdList.map { id ->
                val type = when (cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)) {
                    CameraCharacteristics.LENS_FACING_FRONT -> MediaDeviceType.VIDEO_FRONT_CAMERA
                    CameraCharacteristics.LENS_FACING_BACK -> MediaDeviceType.VIDEO_BACK_CAMERA
                    CameraCharacteristics.LENS_FACING_EXTERNAL -> MediaDeviceType.VIDEO_EXTERNAL_CAMERA
                    else -> MediaDeviceType.OTHER
                }
                MediaDevice("$id ($type)", type, id)
            }
    }
}
