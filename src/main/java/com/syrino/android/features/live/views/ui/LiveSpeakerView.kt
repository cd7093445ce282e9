package com.syrino.android.features.live.views.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.SurfaceRenderView
import com.syrino.android.presenters.permission.DevicePermissionHandler

/**
 * A speaker's video tile: the video surface, and a mask that hides it (camera off, or the local
 * preview turned off). In local preview mode the tile shows the member's own camera.
 */
class LiveSpeakerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** The video surface; a detached placeholder until [initialize] puts the real one in the tile. */
    var video: SurfaceRenderView = SurfaceRenderView(context)
        private set

    /** Whether [initialize] has put a surface in the tile. */
    var isVideoInitialized: Boolean = false
        private set

    /** Covers the video when it should not be seen. */
    val videoMask: View = View(context).apply {
        setBackgroundColor(Color.BLACK)
        visibility = View.GONE
    }

    var isLocalPreview: Boolean = false
        private set

    private var onMicrophoneEnabledOrDisabled: ((Boolean) -> Unit)? = null

    fun setLocalPreviewMode(isLocal: Boolean) {
        isLocalPreview = isLocal
    }

    /** The listener hears at once whether the microphone may be used. */
    fun setOnMicrophoneEnabledOrDisabled(listener: (Boolean) -> Unit) {
        onMicrophoneEnabledOrDisabled = listener
        listener(DevicePermissionHandler.hasPermission(DevicePermissionHandler.Permission.RECORD_AUDIO))
    }

    /** Puts the surface in the tile, at the given height, under the mask. */
    fun initialize(renderView: SurfaceRenderView, videoHeight: Int) {
        removeAllViews()
        video = renderView
        isVideoInitialized = true
        addView(renderView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight))
        addView(videoMask, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight))
    }

    /** Mirrors the video; only the member's own camera is ever mirrored. */
    fun mirrorVideoFeed(isLocal: Boolean, mirrored: Boolean) {
        video.mirror = isLocal && mirrored
    }
}
