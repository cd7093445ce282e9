package com.syrino.android.features.feed.cards.prompt

import com.syrino.android.features.feed.cards.BaseFeedCardComponent

/**
 * A prompt card of a feed.
 */
abstract class BasePromptCardComponent<C : BasePromptCardComponent<C, M, PC>, M : BasePromptCardModel<M, PC>, PC : PromptSetCard>(
    model: M,
) : BaseFeedCardComponent<C, M, PC>(model)
