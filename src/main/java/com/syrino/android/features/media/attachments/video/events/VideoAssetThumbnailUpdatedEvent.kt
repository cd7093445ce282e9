package com.syrino.android.features.media.attachments.video.events

import com.syrino.android.app.events.Event

/**
 * A thumbnail was captured for the video asset [externalAssetId].
 */
data class VideoAssetThumbnailUpdatedEvent(
    val externalAssetId: Long,
    val thumbnailAssetId: Long,
    val thumbnailUrl: String,
) : Event
