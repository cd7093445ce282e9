package com.syrino.android.features.media.video.observers

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus

/**
 * Sends the "video watched" analytics events of [source]'s post: once when playback starts and
 * once when the video was watched to the end.
 */
class VideoAnalyticsObserver(private val source: VideoSource) : VideoObserver {
    private var startSent = false
    private var completeSent = false

    override fun update(host: Any?, status: VideoStatus) {
        if (!startSent && status.positionSeconds > 0) {
            startSent = true
            LegacyAnalytics.sendEvent("video started", "play", "post", source.postId.toString())
        }
        if (!completeSent && status.isComplete()) {
            completeSent = true
            LegacyAnalytics.sendEvent("video completed", "complete", "post", source.postId.toString())
        }
    }
}
