package com.syrino.android.features.content.posts.events

import com.syrino.android.app.events.Event
import com.syrino.android.data.json.FeedUpdateData

/**
 * A post was edited; [feedData] names it and its space.
 */
data class PostUpdatedEvent(val feedData: FeedUpdateData) : Event
