/*
 * Gives the external link components their attachment typed as an external link.
 */
package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.LinkAttachmentModel

/**
 * Model of the external link attachment components.
 */
class ExternalLinkAttachmentModel : LinkAttachmentModel<ExternalLinkAttachmentModel>() {
    /**
     * Any other type yields a new one over a default EmbeddedLinkData on each read.
     */
    val externalLinkAttachment: ExternalLinkAttachment
        get() = attachment as? ExternalLinkAttachment ?: ExternalLinkAttachment(EmbeddedLinkData())
}
