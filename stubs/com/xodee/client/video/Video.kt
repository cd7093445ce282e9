// Stand-in for the Amazon Chime SDK's media client (no registry serves it): frame buffers count their
// references; the source adapter keeps the sinks the app's code disposes of.
package com.xodee.client.video

class VideoClientException(message: String? = null) : Exception(message)

open class VideoFrameBuffer {
    var refCount: Int = 1
        private set

    fun retain() {
        refCount++
    }

    fun release() {
        if (refCount > 0) refCount--
    }
}

class VideoFrameI420Buffer : VideoFrameBuffer()

class VideoFrameTextureBuffer : VideoFrameBuffer()

class VideoSourceAdapter {
    var disposed: Boolean = false
        private set

    companion object {
        /** Disposes of the adapter. */
        @JvmStatic
        fun b(adapter: VideoSourceAdapter) {
            adapter.disposed = true
        }
    }
}
