package com.syrino.android.features.media.video.observers

/**
 * What a player tells the screen it plays in.
 */
interface PlayerListener {
    /** The member asked to leave the player (close button, end of video). */
    fun onRequestExit()

    /** The playback status changed; the screen hands it to its observers. */
    fun onStatusUpdate()
}
