/*
 * Pairs a video asset with the image attachment used as its preview. The create factories choose
 * that image: the asset's thumbnail URL, or a separate preview asset when that asset has a URL.
 * The private constructor routes every instance through these factories.
 */
package com.syrino.android.features.media.attachments.video

import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment

/**
 * A video, shown as its [thumbnail] until played.
 */
class VideoAttachment private constructor(
    val videoAsset: VideoAssetData,
    val thumbnail: ImageAttachment,
) : BaseAttachment() {

    val isCaptionsEnabled: Boolean
        get() = videoAsset.isCaptionsEnabled

    /**
     * Only the status strings "processing" and "starting" count as processing; any other status
     * reads as ready to play.
     */
    val isProcessing: Boolean
        get() = videoAsset.status == "processing" || videoAsset.status == "starting"

    companion object {
        @JvmStatic
        fun create(videoAsset: VideoAssetData): VideoAttachment =
            VideoAttachment(videoAsset, ImageAttachment.create(videoAsset.thumbnailUrl))

        /** A video whose preview is [previewAsset] instead of its own thumbnail. */
        @JvmStatic
        fun create(videoAsset: VideoAssetData, previewAsset: AssetData): VideoAttachment =
            if (previewAsset.assetUrl.isBlank()) create(videoAsset)
            else VideoAttachment(videoAsset, ImageAttachment.create(previewAsset))

        /**
         * Uses the comment's video asset, keeping the asset's own thumbnail.
         */
        @JvmStatic
        fun create(comment: Comment): VideoAttachment = create(comment.video)
    }
}
