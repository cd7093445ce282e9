/*
 * Shows the current user's saved posts as a feed built from SavedPostQuery, scoped to the current
 * network. It sets a fixed title and a centred text shown when the feed is empty.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import textstyles.TextModelFactory

/**
 * The posts the current user saved in the current network (opened from the profile and by deep
 * link).
 */
class SavedPostsFragment : BaseFeedFragment() {

    override fun getHostContext() = FeedContext.SAVED_POSTS
    /**
     * This is read each time, so it follows a change of the current network.
     */
    override val primarySpaceContext: OwnableSpace get() = Network.current()

    override fun onCreateFeedQuery(): FeedQuery = SavedPostQuery.create()

    /**
     * The title is set before super runs, so the base refresh works with the saved-posts title
     * already in place.
     */
    override fun onRefreshTitleComponent() {
        titleComponent.model.setTitle(R.string.saved_posts)
        super.onRefreshTitleComponent()
    }

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> {
        return TextComponent(
            TextModelFactory.fromStyle(R.style.H3).apply {
                // The text colour is one of two, chosen by whether the dark or light theme is
                // active.
                color = ifDarkLight(MNColor.grey_8, MNColor.textPrimaryColor)
                horizontalAnchor = HorizontalAlignment.CENTER
                text = MNString.fromStringRes(R.string.no_saved_posts)
            }
        )
    }

    companion object {
        /**
         * This lets Java callers write SavedPostsFragment.create().
         */
        @JvmStatic
        fun create(): SavedPostsFragment = SavedPostsFragment()
    }
}
