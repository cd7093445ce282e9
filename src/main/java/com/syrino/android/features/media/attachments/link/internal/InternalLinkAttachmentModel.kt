/*
 * Gives the internal link components their attachment typed as an internal link.
 */
package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.LinkAttachmentModel

/**
 * Model of the internal link attachment components.
 */
class InternalLinkAttachmentModel : LinkAttachmentModel<InternalLinkAttachmentModel>() {
    /**
     * Any other type yields a new one over a default EmbeddedLinkData on each read.
     */
    val internalLinkAttachment: InternalLinkAttachment
        get() = attachment as? InternalLinkAttachment ?: InternalLinkAttachment(EmbeddedLinkData())
}
