/*
 * Routes a tapped tag either to a content-type filter on its owning space's feed or to a space.
 * loadDependenciesAndLaunch first makes owningSpace match owningSpaceId, refreshing the space when
 * only the ID is known, then calls navigateToTag. navigateToTag picks the path from composer mode,
 * whether the current feed already shows the tag's space, whether the owning space is a Network,
 * and the tag type. applyContentTypeFilter rewrites the shared feed query of the owning space and
 * then shows that feed. After the space is resolved every path reports onSuccess, and onFailure is
 * reported only when the owning space is invalid and no ID was given.
 */
package com.syrino.android.app.navigation.builders

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber

class TagNavigationBuilder: NavigationBuilder<TagNavigationBuilder>()
{
    private var composerMode: Boolean = false
    /**
     * Defaults to the current network, so without a setter the tag is routed in network context.
     */
    private var owningSpace: OwnableSpace = Network.current()
    /**
     * -1 means no ID was given, which skips the refresh in loadDependenciesAndLaunch.
     */
    private var owningSpaceId: Long = -1L
    private var targetTag: Tag = Tag.empty()

    companion object
    {
        /**
         * Creates a builder for a tag on the given card, using the card's owning space when it is
         * loaded and only its ID otherwise.
         */
        fun createForCard(
            card: PostCard,
            targetTag: Tag
        ): TagNavigationBuilder
            = TagNavigationBuilder().apply {
                // Looks the space up by card.owningSpaceId, but the fallback takes its ID from
                // card.owningSpaceTag.
                val owningSpace = OwnableSpace[card.owningSpaceId]
                if (owningSpace.isValid)
                    withOwningSpace(owningSpace)
                else
                    withOwningSpaceId(card.owningSpaceTag.id)
                withTargetTag(targetTag)
            }
    }

    @JvmOverloads
    fun withComposerMode(composing: Boolean = true): TagNavigationBuilder
    {
        this.composerMode = composing
        return this
    }

    fun withOwningSpace(space: OwnableSpace): TagNavigationBuilder
    {
        owningSpace = space
        // Keeping the ID in step with the space means loadDependenciesAndLaunch will not refresh
        // it.
        owningSpaceId = space.id
        return this
    }

    fun withOwningSpaceId(id: Long): TagNavigationBuilder
    {
        // Leaves owningSpace unchanged, so the ID differs from it and a refresh is triggered at
        // launch.
        owningSpaceId = id
        return this
    }

    fun withTargetTag(tag: Tag): TagNavigationBuilder
    {
        targetTag = tag
        return this
    }

    override fun loadDependenciesAndLaunch()
    {
        // Example: owningSpaceId 42 with the default network space of ID 1 triggers a refresh of
        // space 42.
        if (owningSpaceId > -1L && owningSpaceId != owningSpace.id)
        {
            OwnableSpace.refresh(
                FragmentNavigator.currentFragment,
                owningSpaceId,
                {
                    // The refreshed space is read back from the OwnableSpace lookup; if it is
                    // still invalid, or the refresh fails, navigation goes ahead with the previous
                    // owningSpace.
                    val refreshedSpace = OwnableSpace[owningSpaceId]
                    if (refreshedSpace.isValid) withOwningSpace(refreshedSpace)
                    navigateToTag()
                },
                { navigateToTag() }
            )
        }
        else if (owningSpace.isNotValid) onFailure(CommandError.genericError())
        else navigateToTag()
    }

    private fun navigateToTag()
    {
        // An empty tag is logged and counted as success, so callers get no error.
        if (targetTag.isEmpty)
        {
            Timber.w("Attempted to navigate to an empty target tag!")
            onSuccess()
            return
        }

        var alreadyAtDestination = false
        val currentFragment = FragmentNavigator.currentFragmentNonDialog

        currentFragment?.let {
            // Already at the destination when the visible non-dialog screen is a contextual feed
            // whose primary or secondary space has the tag's ID.
            if (it is ContextualFeedFragment)
            {
                alreadyAtDestination = targetTag.id.isEqualAny(
                    SpaceContext.getPrimarySpace(it).id,
                    SpaceContext.getSecondarySpace(it).id
                )
            }
        }

        Timber.d("Computing Navigation Path for Tag ${targetTag.type} [${targetTag.id}]...")

        // Composer mode never navigates; it only logs or records an exception, and onSuccess still
        // runs below.
        if (composerMode)
        {
            if (targetTag.isReadOnly)
            {
                Timber.w("Composer Nav: Tag can not be edited in Read Only mode.")
            }
            else
            {
                Timber.d("Composer Nav: Tag is (probably) a space type... But tags are not enabled in the composer anymore. This is a bug")
                FirebaseCrashlytics.getInstance().recordException(
                    IllegalStateException("Got non-placeholder tag '${targetTag.name}', ID ${targetTag.id} in TagNavigationBuilder!")
                )
            }
        }
        else // Navigation Mode
        {
            if (alreadyAtDestination)
            {
                // The destination feed is already underneath, so dismissing any full-screen dialog
                // is enough to show it.
                FullScreenContainerDialog.forceDismissIfShowing()
                Timber.d("Skipping navigation - already at destination")
            }
            else if (owningSpace is Network)
            {
                // Tags from the Network context can point to all over the place, so configure as such.
                when(targetTag.type)
                {
                    "Event" -> {
                        Timber.d("Network Context: Tag is an EVENT Content Type...")
                        applyContentTypeFilter("Content:Events")
                    }

                    "Question",
                    "Poll" -> {
                        Timber.d("Network Context: Tag is a POLL Content Type...")
                        applyContentTypeFilter("Content::Questions")
                    }

                    "Article" -> {
                        Timber.d("Network Context: Tag is an ARTICLE Content Type...")
                        applyContentTypeFilter("Content::Articles")
                    }

                    "SolmeBex" -> {
                        Timber.d("Network Context: Tag is a space type...")
                        // In network context only the SolmeBex type leads to a space; unknown
                        // types are logged and nothing happens.
                        sendNavigationCommand(NavigateToSpace(targetTag.id, dismissDialogs = true))
                    }

                    else -> Timber.w("Network Context: Tag does not map to any known navigation path.")
                }
            }
            else
            {
                // Inside a space, tags will be navigating one of 2 ways: 1) as a space redirect, or 2) as a post filter.
                var filterApplied = true

                // Inside a space, every type that is not a content filter is treated as a space ID
                // to open.
                when(targetTag.type)
                {
                    "Event" -> {
                        Timber.d("Space Context: Tag is an EVENT Content Type...")
                        applyContentTypeFilter("Content:Events")
                    }

                    "Question",
                    "Poll" -> {
                        Timber.d("Space Context: Tag is a POLL Content Type...")
                        applyContentTypeFilter("Content::Questions")
                    }

                    "Article" -> {
                        Timber.d("Space Context: Tag is an ARTICLE Content Type...")
                        applyContentTypeFilter("Content::Articles")
                    }

                    else -> filterApplied = false
                }

                if (!filterApplied)
                {
                    Timber.d("Space Context: Tag is a space type...")

                    // The tag ID is used as the space ID, with any open dialogs dismissed.
                    sendNavigationCommand(NavigateToSpace(targetTag.id, dismissDialogs = true))
                }
            }
        }

        // Reached for every non-empty tag, including composer mode and paths that only log.
        onSuccess()
    }

    /**
     * Resets the owning space's feed filters to the given content type and shows that feed.
     */
    private fun applyContentTypeFilter(contentType: String)
    {
        // The feed instance is kept per space, so changing its query also changes what an open
        // feed for that space shows.
        val feedInstance = Feed.getOrCreateFeedInstanceForSpace(owningSpace)
        val query = (feedInstance.query as SpaceFeedQuery)

        query.filter.apply {
            // Filters and custom sort are cleared first, so at most the matching content-type
            // filter remains; if no filter ID matches, the feed is left unfiltered.
            clearFilters()
            clearCustomSort()
            val filterToApply = owningSpace.feedFeature
                .feedFilters
                .find { it.id == FeedQueryEntryData.getFilterIdFromContentType(contentType) }
            filterToApply?.let { addFilter(it) }
        }

        // Marked stale after the query change and before any navigation, so the feed that ends up
        // visible reflects the new filter.
        feedInstance.signalCollectionStale()

        val currentFragment = FragmentNavigator.currentFragment
        val nonDialogCurrentFragment = FragmentNavigator.currentFragmentNonDialog

        // Both branches have three cases: the feed is already on top and nothing more is needed,
        // the feed lies under a dialog that is dismissed, or a navigation command opens the feed.
        if (owningSpace.id == Network.current().id)
        {
            when {
                currentFragment is GlobalFeedFragment
                    -> Timber.d("Adjusting Main Feed Filters...")

                nonDialogCurrentFragment is GlobalFeedFragment
                    -> {
                    Timber.d("Returning to Main Feed and Adjusting Filters...")
                    FullScreenContainerDialog.dismissIfShowing()
                }

                else
                -> {
                    Timber.d("Popping to Global Feed with Adjusted Filters...")
                    sendNavigationCommand(PopToGlobalFeed())
                }
            }
        }
        else
        {
            when {
                currentFragment is ContextualFeedFragment
                    -> Timber.d("Adjusting Filtered Feed Filters...")

                nonDialogCurrentFragment is ContextualFeedFragment
                    -> {
                    Timber.d("Returning to Filtered Feed and Adjusting Filters...")
                    FullScreenContainerDialog.dismissIfShowing()
                }

                else
                -> {
                    Timber.d("Navigating to Content Filtered Space Feed...")
                    // The content type goes with the command so the opened space feed can carry
                    // the same filter.
                    sendNavigationCommand(
                        NavigateToFeed(
                            spaceId = owningSpace.id,
                            contentType = contentType
                        )
                    )
                }
            }
        }
    }
}
