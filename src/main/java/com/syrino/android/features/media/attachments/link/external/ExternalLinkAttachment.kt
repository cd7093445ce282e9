package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.LinkAttachment

/**
 * A link to a page outside the app, shown with its preview.
 */
class ExternalLinkAttachment(link: EmbeddedLinkData) : LinkAttachment(link) {
    companion object {
        @JvmStatic
        fun create(link: EmbeddedLinkData): ExternalLinkAttachment = ExternalLinkAttachment(link)
    }
}
