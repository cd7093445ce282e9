package com.syrino.android.features.live.views.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.extensions.load

/**
 * Plays a live space's stream (its HLS url) for viewers. [initializePlayer] creates the player and
 * loads [mediaUri] (a view given a media uri starts it itself once attached); [releasePlayer]
 * frees it when the view goes off screen. The host's avatar shows until the first frame is drawn.
 *
 * Callers set the options both as properties and with setX() calls, so each option has both.
 */
open class LiveVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
{
    /** A thin wrapper over ExoPlayer: load a stream, mute it, release it. */
    class LivePlayer(context: Context)
    {
        val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).build()

        /** Starts playing the stream at [uri] as soon as it is ready. */
        fun load(uri: Uri)
        {
            exoPlayer.setMediaItem(MediaItem.fromUri(uri))
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
        }

        fun setMute(mute: Boolean)
        {
            exoPlayer.volume = if (mute) 0f else 1f
        }

        fun release() = exoPlayer.release()
    }

    protected val playerView: PlayerView = PlayerView(context).apply {
        useController = false
    }

    /** The host's avatar, shown until the stream's first frame is drawn. */
    private val fallbackView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    var player: LivePlayer? = null
        private set

    /** The stream to play; a view on screen switches to it, one off screen starts it when attached. */
    var mediaUri: Uri? = null
        @JvmName("assignMediaUri") set(value)
        {
            field = value
            if (value != null) player?.load(value)
        }

    var mute: Boolean = false
        @JvmName("assignMute") set(value)
        {
            field = value
            player?.setMute(value)
        }

    /** Width over height of the stream; updateLayout sizes the view with it. */
    var aspectRatio: Float = AspectRatio.HD.ratio
        @JvmName("assignAspectRatio") set

    /** The live space whose stream this view plays. */
    var livespaceId: Long = -1L
        @JvmName("assignLivespaceId") set

    var fallbackAvatar: String = ""
        @JvmName("assignFallbackAvatar") set(value)
        {
            field = value
            fallbackView.load(value, centerCrop = true)
            fallbackView.visibility = View.VISIBLE
        }

    /** Caps the stream at standard definition (small previews). */
    var shouldUseLowDefinition: Boolean = false
        @JvmName("assignShouldUseLowDefinition") set(value)
        {
            field = value
            player?.let { applyDefinition(it.exoPlayer) }
        }

    var surfaceBackgroundColor: MNColor? = null
        @JvmName("assignSurfaceBackgroundColor") set(value)
        {
            field = value
            value?.get(context)?.let {
                setBackgroundColor(it)
                playerView.setShutterBackgroundColor(it)
            }
        }

    /** Height the view is given by updateLayout (its width follows from the aspect ratio). */
    private var fixedHeight: Int = 0

    init
    {
        addView(playerView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(fallbackView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        fallbackView.visibility = View.GONE
    }

    fun setMediaUri(uri: Uri?)
    {
        mediaUri = uri
    }

    fun setMute(mute: Boolean)
    {
        this.mute = mute
    }

    fun setAspectRatio(ratio: Float)
    {
        aspectRatio = ratio
    }

    fun setLivespaceId(id: Long)
    {
        livespaceId = id
    }

    fun setFallbackAvatar(url: String)
    {
        fallbackAvatar = url
    }

    fun setShouldUseLowDefinition(lowDefinition: Boolean)
    {
        shouldUseLowDefinition = lowDefinition
    }

    fun setSurfaceBackgroundColor(color: MNColor)
    {
        surfaceBackgroundColor = color
    }

    fun setFixedHeight(height: Int)
    {
        fixedHeight = height
    }

    /** Applies the fixed height, with the width that the stream's aspect ratio gives it. */
    open fun updateLayout()
    {
        if (fixedHeight <= 0) return
        val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, fixedHeight)
        params.height = fixedHeight
        if (aspectRatio > 0f) params.width = (fixedHeight * aspectRatio).toInt()
        layoutParams = params
    }

    /** Creates the player (once) and loads [uri], which becomes the media uri. */
    open fun initializePlayer(uri: Uri)
    {
        val current = player ?: LivePlayer(context).also {
            player = it
            playerView.player = it.exoPlayer
            it.exoPlayer.addListener(object : Player.Listener {
                override fun onRenderedFirstFrame()
                {
                    fallbackView.visibility = View.GONE
                }
            })
        }
        applyDefinition(current.exoPlayer)
        current.setMute(mute)
        // Setting the uri loads it into the player.
        mediaUri = uri
    }

    open fun releasePlayer()
    {
        playerView.player = null
        player?.release()
        player = null
    }

    private fun applyDefinition(exoPlayer: ExoPlayer)
    {
        val builder = exoPlayer.trackSelectionParameters.buildUpon()
        if (shouldUseLowDefinition) builder.setMaxVideoSizeSd() else builder.clearVideoSizeConstraints()
        exoPlayer.trackSelectionParameters = builder.build()
    }

    override fun onAttachedToWindow()
    {
        super.onAttachedToWindow()
        if (player == null) mediaUri?.let { initializePlayer(it) }
    }

    override fun onDetachedFromWindow()
    {
        releasePlayer()
        super.onDetachedFromWindow()
    }
}
