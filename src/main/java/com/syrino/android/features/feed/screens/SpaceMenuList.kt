package com.syrino.android.features.feed.screens

import android.content.Context
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.utils.DialogUtil

/**
 * The more menu of a post detail's title (three-dash icon): the post's root more menu, its result
 * handled by the detail screen (PostDetailConsumer 2), as the card's own more button does.
 */
class SpaceMenuList private constructor(
    private val card: PostCard,
    private val fragment: PostDetailFragment,
) {
    fun show(context: Context?) {
        DialogUtil.showRootMoreMenu(
            context ?: fragment.viewContext,
            card,
            fragment.getHostContext(),
            PostDetailConsumer(fragment, 2),
        )
    }

    companion object {
        fun forPostDetail(card: PostCard, fragment: PostDetailFragment): SpaceMenuList = SpaceMenuList(card, fragment)
    }
}
