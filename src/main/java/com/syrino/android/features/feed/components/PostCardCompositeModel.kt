package com.syrino.android.features.feed.components

import com.syrino.android.features.feed.cards.BaseFeedCardModel
import com.syrino.android.features.feed.models.PostCard

/**
 * Model of a [PostCardComposite]: the post card shown and the screen showing it.
 */
abstract class PostCardCompositeModel<M : PostCardCompositeModel<M, PC>, PC : PostCard> : BaseFeedCardModel<M, PC>() {
    val postCard: PC
        get() = cardModel
}
