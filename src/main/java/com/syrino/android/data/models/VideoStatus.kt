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

    fun markComplete()
    {
        complete = true
    }

    fun isComplete(): Boolean = complete
}
