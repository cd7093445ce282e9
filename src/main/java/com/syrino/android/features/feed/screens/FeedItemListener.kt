package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Runs after a card was added to (kind 0) or removed from (kind 1) the feed of [fragment].
 */
class FeedItemListener(private val fragment: BaseFeedFragment, private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        if (kind == 0) fragment.onAfterDynamicAdd() else fragment.onAfterDynamicRemove()
    }
}
