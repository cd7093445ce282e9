package com.syrino.android.features.feed.cards.prompt.profile

import com.syrino.android.features.feed.cards.prompt.BasePromptCardModel

/**
 * Model of [ZenmeBexSetContainerComponent], the carousel of profile-builder prompts.
 */
class ZenmeBexSetContainerModel : BasePromptCardModel<ZenmeBexSetContainerModel, ZenmeBexSetCard>() {
    /** The carousel is scrolled sideways: the feed stops taking the touch while it is. */
    @JvmOverloads
    fun notifyNestedScroll(isScrolling: Boolean = true) {
        feedHost.onChildComponentScrollStateChanged(isScrolling)
    }
}
