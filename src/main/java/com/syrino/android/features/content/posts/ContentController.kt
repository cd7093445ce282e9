package com.syrino.android.features.content.posts

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder

/**
 * Entry points for opening content: each returns the navigation builder set up for it, to be
 * finished by the caller with its handlers and go().
 */
object ContentController {
    @JvmStatic
    fun selectCard(card: PostCard): PostNavigationBuilder =
        PostNavigationBuilder().withPostCard(card)

    @JvmStatic
    fun selectPostId(postId: Long): PostNavigationBuilder =
        PostNavigationBuilder().withPostId(postId)

    @JvmStatic
    fun selectSpaceForAboutPopup(space: Space): SpaceAboutNavigationBuilder =
        SpaceAboutNavigationBuilder().withSpace(space)

    @JvmStatic
    fun selectSpaceIdForAboutPopup(spaceId: Long): SpaceAboutNavigationBuilder =
        SpaceAboutNavigationBuilder().withSpaceId(spaceId)

    /** The about page of the current network. */
    @JvmStatic
    fun selectNetworkInfo(): SpaceAboutNavigationBuilder =
        selectSpaceForAboutPopup(Network.current())
}
