package com.syrino.android.features.live.views.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * Plays a live space's stream (its HLS url) for viewers. [initializePlayer] creates the player and
 * loads [mediaUri]; [releasePlayer] frees it when the view goes off screen.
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

    private var currentUri: Uri? = null

    val mediaUri: Uri?
        get() = currentUri

    var player: LivePlayer? = null
        private set

    private var isMuted = false

    init
    {
        addView(playerView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setMediaUri(uri: Uri?)
    {
        currentUri = uri
    }

    /** Creates the player (once) and loads [uri], which becomes the media uri. */
    open fun initializePlayer(uri: Uri)
    {
        currentUri = uri
        val current = player ?: LivePlayer(context).also {
            player = it
            playerView.player = it.exoPlayer
        }
        current.setMute(isMuted)
        current.load(uri)
    }

    fun setMute(mute: Boolean)
    {
        isMuted = mute
        player?.setMute(mute)
    }

    open fun releasePlayer()
    {
        playerView.player = null
        player?.release()
        player = null
    }

    override fun onDetachedFromWindow()
    {
        releasePlayer()
        super.onDetachedFromWindow()
    }
}
