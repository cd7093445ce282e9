/*
 * Wraps embedded link data as the attachment type that the space link components read; create only
 * calls the constructor.
 */
package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.LinkAttachment

/**
 * A link to a space.
 */
class SpaceLinkAttachment(link: EmbeddedLinkData) : LinkAttachment(link) {
    companion object {
        @JvmStatic
        fun create(link: EmbeddedLinkData): SpaceLinkAttachment = SpaceLinkAttachment(link)
    }
}
