/*
 * The key is read from the current network on each access, so one query object's key, and with it
 * equals and hashCode, changes when the network changes.
 */
package com.syrino.android.features.feed.query

import com.syrino.android.app.models.spaces.api.Network

/**
 * The current user's saved posts in the current network.
 */
class SavedPostQuery private constructor() : FeedQuery() {
    override val feedKey: String
        get() = generateFeedKey()

    companion object {
        @JvmStatic
        fun create(): SavedPostQuery = SavedPostQuery()

        // Lets callers compute the saved-posts key without creating a query.
        @JvmStatic
        fun generateFeedKey(): String = "saved_posts:${Network.current().id}"
    }
}
