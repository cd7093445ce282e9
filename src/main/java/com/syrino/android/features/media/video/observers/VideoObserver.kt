package com.syrino.android.features.media.video.observers

import com.syrino.android.data.models.VideoStatus
import java.io.Serializable

/**
 * Told where playback stands while a video plays (and once more when the player closes). The
 * observers travel in the launch intent / dialog arguments, hence Serializable.
 */
interface VideoObserver : Serializable {
    /** [host] is the screen playing the video (the video dialog or media activity). */
    fun update(host: Any?, status: VideoStatus)
}
