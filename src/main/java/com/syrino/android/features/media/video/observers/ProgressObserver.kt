package com.syrino.android.features.media.video.observers

import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.presenters.utils.RxUtil

/**
 * Records how far the member watched the video of [source]'s post, so playback can resume there.
 * A report is sent when the position moved by at least [MIN_STEP_SECONDS] or the video ended.
 */
class ProgressObserver(private val source: VideoSource) : VideoObserver {
    private var lastReportedSeconds = -1

    override fun update(host: Any?, status: VideoStatus) {
        val position = status.positionSeconds
        val finished = status.isComplete()
        if (!finished && lastReportedSeconds >= 0 && kotlin.math.abs(position - lastReportedSeconds) < MIN_STEP_SECONDS) return
        lastReportedSeconds = position
        val percentage = if (status.durationSeconds > 0) (position * 100 / status.durationSeconds).coerceIn(0, 100) else 0
        NetworkPresenter.recordVideoProgress(
            null,
            source.postId,
            source.videoTrackingId.toInt(),
            position,
            if (finished) 100 else percentage,
            RxUtil.getEmptyConsumer(),
            RxUtil.getEmptyConsumer(),
        )
    }

    companion object {
        private const val MIN_STEP_SECONDS = 10
    }
}
