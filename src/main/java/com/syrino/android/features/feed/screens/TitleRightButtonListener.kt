package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * Toggle handler of the checkbox groups of [FeedQueryFragment] (kind 0: the sorts, kind 2: the
 * filters): the edited filter follows the checked boxes.
 */
class TitleRightButtonListener(
    private val fragment: FeedQueryFragment,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        fragment.onSelectionChanged()
    }
}
