package com.syrino.android.features.media.data

import android.net.Uri
import java.io.Serializable

/**
 * A link tapped in a text.
 */
class LinkInfo(val url: String) : Serializable {
    /** A link into the app's hashtag pages, e.g. ".../hashtags/travel". */
    val isHashtagDeeplink: Boolean
        get() = Uri.parse(url).pathSegments.contains("hashtags")

    override fun toString(): String = url
}
