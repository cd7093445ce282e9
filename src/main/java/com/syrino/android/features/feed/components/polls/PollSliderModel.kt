package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.shared.FeedScreenHost

/**
 * Model of a poll voted by dragging (percentage, hot/cold): the feed screen it is shown in, whose
 * scrolling is held while the member drags.
 */
class PollSliderModel : PollModel() {
    @JvmField
    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY

    fun getFeedHost(): FeedScreenHost = feedHost
}
