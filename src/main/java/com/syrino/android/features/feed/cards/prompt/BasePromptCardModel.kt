package com.syrino.android.features.feed.cards.prompt

import com.syrino.android.features.feed.cards.BaseFeedCardModel

/**
 * Model of a prompt card of a feed: a set of prompts (profile builder, suggestions, ads...).
 */
abstract class BasePromptCardModel<M : BasePromptCardModel<M, PC>, PC : PromptSetCard> : BaseFeedCardModel<M, PC>()
