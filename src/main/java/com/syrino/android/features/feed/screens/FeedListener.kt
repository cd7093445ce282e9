package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import java.io.Serializable

/**
 * Feed listener of [BaseFeedFragment]: kind 0 is told after each page fetch, kind 1 runs on a
 * hard refresh of the feed.
 */
class FeedListener(private val fragment: BaseFeedFragment, private val kind: Int) :
    MNBiConsumer<Boolean, Int>, MNAction, Serializable {

    override fun accept(firstPage: Boolean, count: Int) {
        fragment.onAfterFetch(firstPage, count)
    }

    override fun runThrows() {
        if (kind == 1) fragment.onRefreshComplete()
    }
}
