package com.syrino.android.features.media.attachments.video.styles

import java.io.Serializable

/**
 * How a video attachment is laid out: whether its options (captions, thumbnail) show while it is
 * edited, and the corner radius of the player.
 */
open class VideoAttachmentComponentStyle : Serializable {
    open val showsCaptionsOption: Boolean
        get() = true

    open val showsReplaceThumbnailOption: Boolean
        get() = true

    open val cornerRadiusDp: Int
        get() = 8
}
