/*
 * Gives the collection link components their attachment typed as a collection link, on top of the
 * shared link tap handling.
 */
package com.syrino.android.features.media.attachments.link.collection

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.LinkAttachmentModel

/**
 * Model of the collection link attachment components.
 */
class CollectionLinkAttachmentModel : LinkAttachmentModel<CollectionLinkAttachmentModel>() {
    /**
     * Any other type yields a new attachment over a default EmbeddedLinkData.
     */
    val collectionAttachment: CollectionLinkAttachment
        get() = attachment as? CollectionLinkAttachment ?: CollectionLinkAttachment(EmbeddedLinkData())
}
