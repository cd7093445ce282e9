package com.syrino.android.features.feed.cards.prompt

import com.syrino.android.features.feed.cards.BaseFeedCardComponent

/**
 * A prompt card of a feed.
 */
abstract class BasePromptCardComponent<C : BasePromptCardComponent<C, M, PC>, M : BasePromptCardModel<M, PC>, PC : PromptSetCard>(
    model: M,
) : BaseFeedCardComponent<C, M, PC>(model) {

    /**
     * A horizontal list inside the card is being touched ([touching]) or let go: while touched,
     * the feed around the card does not take the gesture over (no vertical scroll, no swipe).
     */
    fun changeSwipe(touching: Boolean) {
        rootView.parent?.requestDisallowInterceptTouchEvent(touching)
    }
}
