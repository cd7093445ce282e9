/*
 * Collects options for opening a post through chained with-calls. On launch it refreshes the card
 * by post id and instance index before picking a destination. Course item cards pass access checks
 * that may show the space's about popup or a locked-item dialog, or open course content for
 * overviews and sections. Other posts open a space page, an event page or the post detail screen,
 * depending on post type. Each branch ends in onSuccess or onFailure, either directly or through
 * the callbacks of the navigation command.
 */
package com.syrino.android.features.feed.navigation

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.utils.sendNavigationCommand

class PostNavigationBuilder : NavigationBuilder<PostNavigationBuilder>() {
    /**
     * -1 until withPostId or withPostCard sets it.
     */
    private var postId: Long = -1
    var postCard: PostCard = PostCard.empty()
    /**
     * Sent with postId when refreshing the card; an EventCard fills it only while it is still
     * blank.
     */
    private var instanceIndex: String = String.empty()
    private var startNewComment: Boolean = false
    /**
     * -1 means no comment is targeted; the value is passed to the space page, event page or detail
     * screen.
     */
    private var scrollToCommentId: Long = -1
    private var scrollToCourseMaterial: Boolean = false
    var forceRefreshCourse: Boolean = false

    fun withPostId(postId: Long): PostNavigationBuilder {
        this.postId = postId
        return this
    }

    fun withPostCard(postCard: PostCard): PostNavigationBuilder {
        this.postCard = postCard
        this.postId = postCard.postId
        // An index set by withInstanceIndex before this call is kept; a call made afterwards
        // overwrites it either way.
        if (postCard is EventCard && instanceIndex.isBlank()) {
            withInstanceIndex(postCard.instanceIndex)
        }
        return this
    }

    fun withInstanceIndex(instanceIndex: String): PostNavigationBuilder {
        this.instanceIndex = instanceIndex
        return this
    }

    @JvmOverloads
    fun withStartNewComment(startNewComment: Boolean = true): PostNavigationBuilder {
        this.startNewComment = startNewComment
        return this
    }

    fun withScrollToCommentId(scrollToCommentId: Long): PostNavigationBuilder {
        this.scrollToCommentId = scrollToCommentId
        return this
    }

    @JvmOverloads
    fun withScrollToCourseMaterial(scrollToCourseMaterial: Boolean = true): PostNavigationBuilder {
        this.scrollToCourseMaterial = scrollToCourseMaterial
        return this
    }

    @JvmOverloads
    fun withForceRefreshCourse(forceRefreshCourse: Boolean = true): PostNavigationBuilder {
        this.forceRefreshCourse = forceRefreshCourse
        return this
    }

    override fun loadDependenciesAndLaunch() {
        // Deferred so that the destination is chosen from the refreshed card rather than the one
        // passed in.
        val launch = {
            when (postCard) {
                is CourseItemCard -> navigateToCourseItem()
                else -> navigateToPost()
            }
        }
        // On success the refreshed card replaces postCard and only then is the destination chosen;
        // on failure nothing is launched and the error is forwarded.
        Feed.refreshPostCard(
            postId = postId,
            instanceIndex = instanceIndex,
            onSuccess = { card ->
                postCard = card
                launch()
            },
            onFailure = {
                onFailure(it)
            },
            MBApplication.mainActivity
        )
    }

    fun navigateToCourseItem() {
        val space = SolmeBex.get(postCard.owningSpaceId)
        val courseFeature = space.courseFeature
        // If the card is not a course item, a generic error is reported and navigation stops.
        val courseItemCard = postCard as? CourseItemCard ?: run {
            onFailure(CommandError.genericError())
            return
        }

        // Preview applies only to non-members when the course feature enables it for this post.
        val isForPreview = (!space.isMember && courseFeature.isPreviewEnabled(postCard.postId))

        // With the privacy breakdown flag, explorability decides access instead of public visibility
        val isPrivate = if (Network
                .current()
                .isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)
        ) {
            (!space.isExplorable && !space.isMember && isForPreview.not())
        } else {
            (!space.isPublic && !space.isMember && isForPreview.not())
        }

        when {
            // A space without access shows its about popup, and this still counts as a successful
            // navigation.
            isPrivate -> {
                ContentController.selectSpaceForAboutPopup(space).go()
                onSuccess()
                return
            }

            (isForPreview.not() &&
                    ((!courseItemCard.isCourseOverview && courseFeature.isLocked(courseItemCard.postId)) ||
                    (courseItemCard.isCourseOverview && !courseFeature.shouldShowOverview))) -> {
                // Reached when not previewing and either a regular item is locked or the overview
                // is hidden. The locked dialog is shown and success is reported.
                DialogHelper.showItemLockedDialog(
                    space.id,
                    courseItemCard.postId,
                    courseItemCard.post.promptType
                )
                onSuccess()
                return
            }

            // Overviews and sections open course content; any other course item falls through to
            // the normal post screens.
            courseItemCard.isCourseOverview || courseItemCard.isCourseSection -> {
                CourseContentFragment.create(courseItemCard, scrollToCourseMaterial).show()
                onSuccess()
            }
            else -> {
                navigateToPost()
            }
        }
    }

    fun navigateToPost() {
        // The postType string picks the destination, and page types are opened inside their owning
        // space.
        when (postCard.postType) {
            "space_page" -> {
                sendNavigationCommand(
                    NavigateToSpace(
                        spaceId = postCard.owningSpaceId,
                        spaceFeature = OwnableSpaceFeature.SPACE_PAGE,
                        scrollToSpacePageCommentId = scrollToCommentId,
                        onSuccess = { onSuccess() },
                        onFailure = { onFailure(it) }
                    )
                )
            }
            "event_page" -> {
                sendNavigationCommand(
                    NavigateToSpace(
                        spaceId = postCard.owningSpaceId,
                        spaceFeature = OwnableSpaceFeature.EVENT_PAGE,
                        scrollToEventPageCommentId = scrollToCommentId,
                        onSuccess = { onSuccess() },
                        onFailure = { onFailure(it) }
                    )
                )
            }
            else -> {
                // startNewComment takes precedence, so scrollToCommentId is ignored when both are
                // set.
                if (startNewComment) {
                    PostDetailFragment.create(postCard, true).show()
                    onSuccess()
                } else {
                    PostDetailFragment.create(postCard, scrollToCommentId).show()
                    onSuccess()
                }
            }
        }
    }
}
