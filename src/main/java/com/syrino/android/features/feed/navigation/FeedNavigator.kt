package com.syrino.android.features.feed.navigation

import com.syrino.android.app.navigation.SpaceContext

/**
 * Which feed the user is looking at.
 */
object FeedNavigator {
    /** Whether the feed of space [spaceId] (of [spaceType]) is the one on screen. */
    @JvmStatic
    fun isFeedInContext(spaceId: Long, spaceType: String): Boolean = SpaceContext.isSpaceInContext(spaceId)
}
