package com.syrino.android.features.media.attachments.link.collection

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.LinkAttachment

/**
 * A link to a collection of spaces.
 */
class CollectionLinkAttachment(link: EmbeddedLinkData) : LinkAttachment(link) {
    /** Avatars shown stacked on the card; the link's preview image stands for the collection. */
    val avatarUrls: List<String>
        get() = listOf(link.imageUrl).filter { it.isNotBlank() }

    companion object {
        @JvmStatic
        fun create(link: EmbeddedLinkData): CollectionLinkAttachment = CollectionLinkAttachment(link)
    }
}
