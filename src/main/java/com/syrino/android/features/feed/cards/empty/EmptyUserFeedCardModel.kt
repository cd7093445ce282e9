package com.syrino.android.features.feed.cards.empty

import com.syrino.android.features.feed.cards.BaseFeedCardModel
import com.syrino.android.features.feed.models.FeedCard

/**
 * Model of the card shown in a member's feed when it has nothing yet; it only leads to the
 * classic home feed, so it carries no data of its own.
 */
class EmptyUserFeedCardModel : BaseFeedCardModel<EmptyUserFeedCardModel, FeedCard>()
