// Stand-in for the Amazon Chime SDK (no registry serves it): the blur processor is a sink of one source
// and a source for its own sinks; it hands frames on unchanged (no renderer here to blur them).
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur

import android.content.Context
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoFrame
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSinks
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

class BackgroundBlurConfiguration(val blurStrength: Float)

class BackgroundBlurVideoFrameProcessor(
    val logger: Logger,
    val eglCoreFactory: EglCoreFactory,
    val context: Context,
    val configuration: BackgroundBlurConfiguration
) : VideoSinks(), VideoSink {
    override fun onVideoFrameReceived(frame: VideoFrame) = send(frame)
}
