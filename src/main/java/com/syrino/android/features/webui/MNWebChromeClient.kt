package com.syrino.android.features.webui

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import com.syrino.android.presenters.permission.DevicePermissionHandler

/**
 * The app's chrome client: a page that asks for the camera or microphone gets them once the
 * member has granted the matching device permission.
 */
open class MNWebChromeClient : WebChromeClient() {

    override fun onPermissionRequest(request: PermissionRequest) {
        val permissions = request.resources.mapNotNull {
            when (it) {
                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> DevicePermissionHandler.Permission.CAMERA
                PermissionRequest.RESOURCE_AUDIO_CAPTURE -> DevicePermissionHandler.Permission.RECORD_AUDIO
                else -> null
            }
        }
        if (permissions.isEmpty()) {
            request.deny()
            return
        }
        DevicePermissionHandler.handlePermission({ granted -> handlePermissionResult(request, granted) }, *permissions.toTypedArray())
    }

    companion object {
        /** Grants the page what it asked for when the device permission was granted. */
        @JvmStatic
        fun handlePermissionResult(request: PermissionRequest, granted: Boolean) {
            if (granted) {
                request.grant(request.resources.filter {
                    it == PermissionRequest.RESOURCE_VIDEO_CAPTURE || it == PermissionRequest.RESOURCE_AUDIO_CAPTURE
                }.toTypedArray())
            } else request.deny()
        }
    }
}
