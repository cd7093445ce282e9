// Stand-in for the Amazon Chime SDK (no registry serves it): a video device and renderer are not
// rebuilt; frames are plain objects handed from sources to the sinks added to them.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video

import android.content.Context
import android.util.AttributeSet
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.SurfaceRenderView
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

class VideoFrame(val timestampNs: Long, val width: Int, val height: Int)

interface VideoSink {
    fun onVideoFrameReceived(frame: VideoFrame)
}

interface VideoSource {
    fun addVideoSink(sink: VideoSink)
    fun removeVideoSink(sink: VideoSink)
}

/** The sinks of a source, each handed every frame the source sends. */
open class VideoSinks : VideoSource {
    private val sinks = LinkedHashSet<VideoSink>()

    override fun addVideoSink(sink: VideoSink) {
        sinks.add(sink)
    }

    override fun removeVideoSink(sink: VideoSink) {
        sinks.remove(sink)
    }

    fun send(frame: VideoFrame) = sinks.toList().forEach { it.onVideoFrameReceived(frame) }

    /** Lets go of the sinks; a released source or processor hands on no more frames. */
    fun release() = sinks.clear()
}

interface VideoRenderView : VideoSink {
    fun init(eglCoreFactory: EglCoreFactory)
    fun release()
}

open class DefaultVideoRenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceRenderView(context, attrs) {
    var logger: Logger? = null
}
