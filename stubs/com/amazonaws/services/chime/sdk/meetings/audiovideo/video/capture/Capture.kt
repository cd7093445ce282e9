// Stand-in for the Amazon Chime SDK (no registry serves it): a video device is not rebuilt. The camera
// capture source keeps the chosen device and its sinks, and captures nothing.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture

import android.content.Context
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSinks
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

class DefaultSurfaceTextureCaptureSourceFactory(val logger: Logger, val eglCoreFactory: EglCoreFactory)

class DefaultCameraCaptureSource(
    val context: Context,
    val logger: Logger,
    val surfaceTextureCaptureSourceFactory: DefaultSurfaceTextureCaptureSourceFactory
) : VideoSinks() {
    var device: MediaDevice? = null
    var isStarted: Boolean = false
        private set

    fun start() {
        isStarted = true
    }

    fun stop() {
        isStarted = false
    }
}
