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

    /** The collection's id, read from the link (".../collections/<id>"); -1 when absent. */
    val collectionId: Long
        get() = Regex("collections/(\\d+)").find(url)?.groupValues?.get(1)?.toLongOrNull() ?: -1L

    companion object {
        @JvmStatic
        fun create(link: EmbeddedLinkData): CollectionLinkAttachment = CollectionLinkAttachment(link)
    }
}
