package com.syrino.android.features.feed

import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder

/**
 * Opens the detail screen of posts.
 */
object PostDetailController {
    /** Opens [card] at its comments, with the composer focused when [startNewComment]. */
    @JvmStatic
    fun openComments(card: PostCard, startNewComment: Boolean) {
        PostNavigationBuilder()
            .withPostCard(card)
            .withStartNewComment(startNewComment)
            .go()
    }
}
