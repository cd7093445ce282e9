package com.syrino.android.features.media.attachments

/**
 * Model of [MediaAttachmentComposite]: the attachment to show, drawn by the component matching
 * its type.
 */
class MediaAttachmentModel : BaseAttachmentModel<MediaAttachmentModel>() {
    /** A tap on the shown attachment counts as a tap on this model. */
    fun handleClick(source: Any?) {
        signalClick()
    }

    fun setSize(value: Int): MediaAttachmentModel = apply { size = value }

    fun setHasRoundedCorners(value: Boolean): MediaAttachmentModel = apply { hasRoundedCorners = value }

    fun setAttachment(value: BaseAttachment): MediaAttachmentModel = apply { attachment = value }
}
