/*
 * Gives the event link components and EventLinkAttachmentView their attachment typed as an event
 * link.
 */
package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.LinkAttachmentModel

/**
 * Model of the event link attachment components.
 */
class EventLinkAttachmentModel : LinkAttachmentModel<EventLinkAttachmentModel>() {
    /**
     * Any other type yields a new one over a default EmbeddedLinkData, rebuilt on each read.
     */
    val eventLinkAttachment: EventLinkAttachment
        get() = attachment as? EventLinkAttachment ?: EventLinkAttachment(EmbeddedLinkData())
}
