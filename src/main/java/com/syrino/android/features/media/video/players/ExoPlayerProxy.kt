/*
 * Drives one ExoPlayer inside the video dialog. attachRootView adds a PlayerView. For hosted
 * videos with a tracking id, initializePlayer fetches the streaming address before start builds
 * the player. The player's listener maps playing, ending and errors onto the base states. While
 * the video plays, a main-looper ticker reports the position every five seconds; shutdownPlayer
 * reports once more and stops the ticker.
 */
package com.syrino.android.features.media.video.players

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.observers.PlayerListener
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Plays a hosted ("video/mighty") or direct video with ExoPlayer. A hosted video's streaming
 * address is fetched first (and again when it expired); the status is reported every
 * [STATUS_INTERVAL_MS] while playing.
 */
class ExoPlayerProxy(
    private val context: Context,
    private val handler: SubscriptionHandler,
    private val source: VideoSource,
    listener: PlayerListener,
) : BasePlayer(listener) {

    private var player: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var onError: MNConsumer<Any?> = MNConsumer { }
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The ticker reports, then reschedules itself only while playing, so a pause or the end of the
     * video stops the loop without removing it.
     */
    private val statusTicker = object : Runnable {
        override fun run() {
            reportStatus()
            if (state == STATE_PLAYING) mainHandler.postDelayed(this, STATUS_INTERVAL_MS)
        }
    }

    override fun attachRootView(rootView: View) {
        val view = PlayerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        (rootView as? ViewGroup)?.addView(view, 0)
        playerView = view
    }

    override fun initializePlayer(cueToSeconds: Int, onExit: MNAction, onError: MNConsumer<Any?>) {
        this.onError = onError
        updateStatusState(STATE_LOADING)
        // Only hosted videos with a tracking id need their address fetched; all others start from
        // source.uri directly.
        if (source.type == VideoSource.TYPE_MIGHTY && source.hasVideoTrackingId) {
            source.fetchStreamingUri(handler, MNAction { start(cueToSeconds) }, MNConsumer<CommandError> { error ->
                Timber.e("Could not fetch the video address: ${error.message}")
                updateStatusState(STATE_ERROR)
                RefetchFailureAction(onError).run()
            })
        } else {
            start(cueToSeconds)
        }
    }

    private fun start(cueToSeconds: Int) {
        val exo = ExoPlayer.Builder(context).build()
        player = exo
        playerView?.player = exo
        exo.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) {
                    updateStatusState(STATE_PLAYING)
                    // Any pending tick is removed before posting a new one, so repeated play
                    // events never run two tickers.
                    mainHandler.removeCallbacks(statusTicker)
                    mainHandler.post(statusTicker)
                } else if (state == STATE_PLAYING) {
                    reportStatus()
                    updateStatusState(STATE_PAUSED)
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    reportStatus()
                    // The final position is reported before the status is marked complete, so
                    // observers see both the last position and the completion.
                    status?.markComplete()
                    updateStatusState(STATE_ENDED)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                Timber.e(error, "Video playback failed")
                updateStatusState(STATE_ERROR)
                // Falls back to a fixed message when the exception carries none.
                onError.accept(error.message ?: "This video can't be played.")
            }
        })
        exo.setMediaItem(MediaItem.fromUri(source.uri))
        exo.prepare()
        // Converts seconds to milliseconds; for example, a cue of 90 seeks to 90000 ms.
        if (cueToSeconds > 0) exo.seekTo(cueToSeconds * 1000L)
        exo.playWhenReady = true
    }

    private fun reportStatus() {
        val exo = player ?: return
        // The status is created on the first report, so it stays null until the player has
        // reported once.
        val current = status ?: VideoStatus().also { status = it }
        current.positionSeconds = (exo.currentPosition / 1000).toInt()
        // The duration is kept as it was while ExoPlayer reports no positive duration yet.
        if (exo.duration > 0) current.durationSeconds = (exo.duration / 1000).toInt()
        listener.onStatusUpdate()
    }

    override fun shutdownPlayer(onDone: MNAction) {
        // Reports before pausing, so the last position reaches the observers; the status object
        // itself is kept.
        reportStatus()
        mainHandler.removeCallbacks(statusTicker)
        player?.pause()
        updateStatusState(STATE_IDLE)
        onDone.run()
    }

    override fun destroyPlayer() {
        // Stops the ticker and detaches the view before release, so neither touches a released
        // player.
        mainHandler.removeCallbacks(statusTicker)
        playerView?.player = null
        player?.release()
        player = null
    }

    override fun isPipSupported(): Boolean = true

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        playerView?.useController = !isInPictureInPictureMode
    }

    companion object {
        const val STATUS_INTERVAL_MS = 5_000L
    }
}
