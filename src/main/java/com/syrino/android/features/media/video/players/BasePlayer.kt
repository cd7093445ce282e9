package com.syrino.android.features.media.video.players

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.observers.PlayerListener

/**
 * A video player inside the video dialog: it draws into the dialog's root view, reports its
 * [status] through the [listener], and is shut down (with a last status) before the dialog goes.
 *
 * States ([state]): [STATE_IDLE], [STATE_LOADING], [STATE_PLAYING] (the dialog hides the system
 * UI then), [STATE_PAUSED], [STATE_ENDED], [STATE_ERROR].
 */
abstract class BasePlayer(protected val listener: PlayerListener) {

    /** Where playback stands; null until the video is loaded. */
    open var status: VideoStatus? = null
        protected set

    /** See the state constants. */
    var state: Int = STATE_IDLE
        protected set

    /** Puts the player's views into [rootView] (a ViewGroup). */
    abstract fun attachRootView(rootView: View)

    /**
     * Loads the video and starts it at [cueToSeconds]. [onExit] runs when the member leaves the
     * player from its own controls; [onError] gets a message when the video cannot play.
     */
    abstract fun initializePlayer(cueToSeconds: Int, onExit: MNAction, onError: MNConsumer<Any?>)

    /** Stops playback (the last status is kept), then runs [onDone]. */
    abstract fun shutdownPlayer(onDone: MNAction)

    /** Frees the player; nothing can be played afterwards. */
    abstract fun destroyPlayer()

    open fun isPipSupported(): Boolean = false

    open fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) = Unit

    /** Moves to [newState] and tells the listener. */
    fun updateStatusState(newState: Int) {
        state = newState
        status?.state = newState
        listener.onStatusUpdate()
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_LOADING = 1
        const val STATE_PLAYING = 10
        const val STATE_PAUSED = 11
        const val STATE_ENDED = 20
        const val STATE_ERROR = 900
    }
}
