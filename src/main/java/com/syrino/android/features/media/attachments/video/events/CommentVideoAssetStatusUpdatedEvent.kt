package com.syrino.android.features.media.attachments.video.events

import com.syrino.android.app.events.Event

/**
 * The processing status of the video asset [assetId] of a comment changed, e.g. to "complete".
 */
data class CommentVideoAssetStatusUpdatedEvent(val assetId: Long, val status: String) : Event
