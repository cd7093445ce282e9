package com.syrino.android.features.feed.cards.post

import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [StoryComponent]: the line above a feed post telling why it is shown, for [postCard]
 * in the feed [feedContext] (a FeedContext value).
 */
class StoryModel : BaseComponentModel<StoryModel>() {
    var postCard: PostCard = PostCard.empty()
    var feedContext: Int = 0
}
