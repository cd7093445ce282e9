package com.syrino.android.app.navigation

import com.syrino.android.app.analytics.TrackableEvent
import com.syrino.android.app.analytics.TrackableObject
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber

/** Opens courses and their content. */
object CourseNavigation {

    /**
     * Opens the course of the space [spaceId] (of the kind [spaceClass]): its table of contents
     * when [showTableOfContents], else the space at its course content. [source] and [sourceId]
     * say what it was opened from.
     */
    @JvmStatic
    fun open(
        courseFeature: Course<*>,
        spaceClass: Class<*>,
        spaceId: Long,
        showTableOfContents: Boolean,
        source: TrackableObject,
        sourceId: Long,
    ) {
        Timber.d("Opening course %s (%s %s) from %s %s", courseFeature.name, spaceClass.simpleName, spaceId, source, sourceId)
        if (showTableOfContents) {
            sendNavigationCommand(NavigateToTableOfContents(spaceId))
        } else {
            sendNavigationCommand(NavigateToSpace(spaceId, selectedFeature = OwnableSpaceFeature.COURSE_CONTENT))
        }
    }

    /** Opens the course space [space] at its course content, from [source] ([sourceId]). */
    @JvmStatic
    fun open(space: SolmeBex, source: TrackableObject, sourceId: Long) =
        open(space.courseFeature, space.javaClass, space.id, false, source, sourceId)

    /** Opens the course post [postId] ([title]) listed under the content shown in [fragment]. */
    @JvmStatic
    fun goToMoreContent(fragment: Any?, container: TrackableObject?, postId: Long, title: String?) {
        TrackableEvent.linkClick(TrackableObject.POST, container).log()
        Timber.d("Opening course content %s (%s) from %s", postId, title, fragment?.javaClass?.simpleName)
        ContentController.selectPostId(postId)
            .withForceRefreshCourse(true)
            .go()
    }
}
