package com.syrino.android.features.feed.cards

import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * A card of a feed, built from child components; its model holds the card shown.
 */
abstract class BaseFeedCardComponent<C : BaseFeedCardComponent<C, M, PC>, M : BaseFeedCardModel<M, PC>, PC : FeedCard>(
    model: M,
) : BaseCompositeComponent<C, M>(model)
