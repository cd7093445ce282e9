package com.syrino.android.features.media.attachments

/**
 * Content that may carry an attachment, e.g. a comment or a draft.
 */
interface Embeddable {
    val hasAttachment: Boolean

    fun toAttachment(): BaseAttachment
}
