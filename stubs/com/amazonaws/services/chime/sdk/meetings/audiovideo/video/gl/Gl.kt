// Stand-in for the Amazon Chime SDK (no registry serves it): no OpenGL renderer; the render view keeps
// the last frame it was handed and its mirror setting.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoFrame
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoRenderView

interface EglCoreFactory

class DefaultEglCoreFactory : EglCoreFactory

open class SurfaceRenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceView(context, attrs), VideoRenderView {
    var mirror: Boolean = false
    var lastFrame: VideoFrame? = null
        private set
    private var eglCoreFactory: EglCoreFactory? = null

    override fun init(eglCoreFactory: EglCoreFactory) {
        this.eglCoreFactory = eglCoreFactory
    }

    override fun release() {
        eglCoreFactory = null
        lastFrame = null
    }

    override fun onVideoFrameReceived(frame: VideoFrame) {
        if (eglCoreFactory != null) lastFrame = frame
    }
}
