package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * A tap on a feed's title (kind 0: the text title, kind 1: the space badges) brings the feed back
 * to its top, as the pinned feed's title does (PinnedFeedConsumer 0).
 */
class TitleTapHandler<T>(
    private val fragment: BaseFeedFragment,
    private val kind: Int,
) : MNConsumer<T>, Serializable {
    override fun acceptThrows(t: T) {
        fragment.scrollToTop()
    }
}
