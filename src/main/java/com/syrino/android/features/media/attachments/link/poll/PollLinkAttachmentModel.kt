/*
 * Gives the poll link components and PollLinkAttachmentView their attachment typed as a poll link.
 */
package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.LinkAttachmentModel

/**
 * Model of the poll link attachment components.
 */
class PollLinkAttachmentModel : LinkAttachmentModel<PollLinkAttachmentModel>() {
    /**
     * Any other type yields a new one over a default EmbeddedLinkData, rebuilt on each read.
     */
    val pollLinkAttachment: PollLinkAttachment
        get() = attachment as? PollLinkAttachment ?: PollLinkAttachment(EmbeddedLinkData())
}
