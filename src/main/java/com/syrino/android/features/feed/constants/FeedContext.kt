package com.syrino.android.features.feed.constants

/**
 * The screen a feed card is shown in; hosts report it through FeedScreenHost.getHostContext.
 */
object FeedContext {
    const val GLOBAL_FEED = 0
    const val SPACE_FEED = 1
    const val MEMBER_FEED = 2
    const val SAVED_POSTS = 3
    const val PINNED_FEED = 4
    const val POST_DETAIL = 10

    @JvmStatic
    fun isDetailMode(feedContext: Int): Boolean = feedContext == POST_DETAIL

    @JvmStatic
    fun isValidContext(feedContext: Int): Boolean = feedContext in GLOBAL_FEED..PINNED_FEED || feedContext == POST_DETAIL
}
