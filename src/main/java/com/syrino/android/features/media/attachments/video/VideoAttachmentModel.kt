/*
 * Holds the video component's callbacks and style. These properties change only through the
 * setters, which return the model so calls can be chained while building it.
 */
package com.syrino.android.features.media.attachments.video

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.features.media.attachments.video.styles.VideoAttachmentComponentStyle

/**
 * Model of [VideoAttachmentComponent]. While the attachment is edited, the captions switch and the
 * replace-thumbnail button call back into the screen.
 */
class VideoAttachmentModel : BaseAttachmentModel<VideoAttachmentModel>() {
    /**
     * Receives the switch's new checked state; a null value hides the captions switch even in edit
     * mode.
     */
    var onVideoCaptionsEnabled: MNConsumer<Boolean>? = null
        private set
    /**
     * A null value hides the replace-thumbnail button even in edit mode.
     */
    var onReplaceThumbnailClicked: MNAction? = null
        private set
    var componentStyle: VideoAttachmentComponentStyle = VideoAttachmentComponentStyle()
        private set

    /**
     * Never null: any other attachment falls back to a video over empty asset data.
     */
    val videoAttachment: VideoAttachment
        get() = attachment as? VideoAttachment ?: VideoAttachment.create(VideoAssetData())

    fun setOnVideoCaptionsEnabled(listener: MNConsumer<Boolean>?): VideoAttachmentModel = apply { onVideoCaptionsEnabled = listener }

    fun setOnReplaceThumbnailClicked(listener: MNAction?): VideoAttachmentModel = apply { onReplaceThumbnailClicked = listener }

    fun setComponentStyle(style: VideoAttachmentComponentStyle): VideoAttachmentModel = apply { componentStyle = style }
}
