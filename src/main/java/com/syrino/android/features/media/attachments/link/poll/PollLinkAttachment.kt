/*
 * Marks an embedded link as a poll link; all of its data comes from LinkAttachment.
 */
package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.LinkAttachment

/**
 * A link to a poll.
 */
class PollLinkAttachment(link: EmbeddedLinkData) : LinkAttachment(link) {
    companion object {
        /**
         * A static entry for Java callers that does the same as the public constructor.
         */
        @JvmStatic
        fun create(link: EmbeddedLinkData): PollLinkAttachment = PollLinkAttachment(link)
    }
}
