package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.LinkAttachment

/**
 * A link to a page of the app's network.
 */
class InternalLinkAttachment(link: EmbeddedLinkData) : LinkAttachment(link) {
    companion object {
        @JvmStatic
        fun create(link: EmbeddedLinkData): InternalLinkAttachment = InternalLinkAttachment(link)
    }
}
