package com.syrino.android.features.media.attachments.video.styles

/**
 * Video attachment of a comment: smaller corners and no thumbnail replacement.
 */
class CommentVideoAttachmentComponentStyle : VideoAttachmentComponentStyle() {
    override val showsReplaceThumbnailOption: Boolean
        get() = false

    override val cornerRadiusDp: Int
        get() = 4
}
