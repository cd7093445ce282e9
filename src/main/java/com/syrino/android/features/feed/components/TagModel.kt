package com.syrino.android.features.feed.components

import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the tag row of a post card: the card's tags (and, for an event, its badge) as badges.
 */
class TagModel : BaseComponentModel<TagModel>() {
    /** The card whose tags are shown. */
    var card: PostCard = PostCard.empty()

    /** Whether the card is shown in post detail (events show their badge differently there). */
    var detailMode: Boolean = false

    /** Same as [detailMode]. */
    val isDetailMode: Boolean
        get() = detailMode

    /** Whether the row is part of the composer: client-side-only tags show there, spaces are placeholders. */
    var composerMode: Boolean = false

    var contrastStyle: ContrastStyle = ContrastStyle.LIGHT

    /** Told the tapped tag and its position in [tagList]. */
    var onTagClickListener: ((Tag, Int) -> Unit)? = null

    /** The tags of [card]. */
    val tagList: List<Tag>
        get() = card.tags

    fun handleTagClick(tag: Tag) {
        onTagClickListener?.invoke(tag, tagList.indexOf(tag))
    }

    /** Same as [handleTagClick] (the name the tap callbacks use). */
    fun signalTagClick(tag: Tag) = handleTagClick(tag)
}
