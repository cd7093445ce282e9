/*
 * Marks an embedded link as an event link; all of its data comes from LinkAttachment.
 */
package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.LinkAttachment

/**
 * A link to an event.
 */
class EventLinkAttachment(link: EmbeddedLinkData) : LinkAttachment(link) {
    companion object {
        /**
         * A static entry for Java callers that does the same as the public constructor.
         */
        @JvmStatic
        fun create(link: EmbeddedLinkData): EventLinkAttachment = EventLinkAttachment(link)
    }
}
