package com.syrino.android.data.models

import java.io.Serializable

/**
 * Where playback of a video stands: the position and length in seconds, and whether the video
 * counts as watched to the end.
 */
class VideoStatus(
    var positionSeconds: Int = 0,
    var durationSeconds: Int = 0,
) : Serializable
{
    private var complete: Boolean = false

    /** The player's state when the status was taken (the player's STATE_* value, 0 when unknown). */
    var state: Int = 0

    /** The position played to, in seconds (where a player resumes). */
    val playhead: Int
        get() = positionSeconds

    fun markComplete()
    {
        complete = true
    }

    fun isComplete(): Boolean = complete
}
