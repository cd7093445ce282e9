/*
 * Gives the space link components their attachment in its typed form.
 */
package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.LinkAttachmentModel

/**
 * Model of the space link attachment components.
 */
class SpaceLinkAttachmentModel : LinkAttachmentModel<SpaceLinkAttachmentModel>() {
    /**
     * Never null: a missing attachment, or one of another type, yields a fresh attachment over
     * empty link data.
     */
    val spaceLinkAttachment: SpaceLinkAttachment
        get() = attachment as? SpaceLinkAttachment ?: SpaceLinkAttachment(EmbeddedLinkData())
}
