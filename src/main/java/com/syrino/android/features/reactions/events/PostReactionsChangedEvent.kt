package com.syrino.android.features.reactions.events

import com.syrino.android.app.events.Event

/**
 * Sent when emoji reactions change on a post.
 *
 * @param postId The id of the post whose reactions changed.
 */
data class PostReactionsChangedEvent(val postId: Long) : Event
