package com.syrino.android.features.media.attachments.link.base

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.BaseAttachment

/**
 * A link embedded in a post, comment or message, as the server resolved it.
 */
abstract class LinkAttachment(val link: EmbeddedLinkData) : BaseAttachment() {
    val url: String
        get() = link.url

    val title: String
        get() = link.title

    val description: String
        get() = link.description

    val imageUrl: String
        get() = link.imageUrl

    /** Records that the member opened the embedded link. */
    fun sendReadEventForEmbeddedLink() {
        LegacyAnalytics.sendGAEvent("embedded_link", "read", url)
    }
}
