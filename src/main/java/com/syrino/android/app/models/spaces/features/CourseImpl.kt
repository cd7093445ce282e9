package com.syrino.android.app.models.spaces.features

import app.actions.CallbackDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SiloData
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.course.constants.TableOfContentsDisplayType
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.features.course.data.TocProgressResetEvent
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.data.SolmeBexData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * The course feature of a SolmeBex, backed by its COURSE_CONTENT navigation tab. The outline and
 * the member's progress are loaded together by [fetchSupplementalCourseData]; the names of the
 * course, lessons and quizzes and the table of contents settings come from the space data.
 */
class CourseImpl(private var data: SolmeBexData) : Course<SolmeBexData> {

    private var progress = CourseProgressData()

    override var courseContent: CourseContent = CourseContent()
        private set

    override var hasNewCoursework: Boolean = false

    override val id: Course.Id
        get() = Course.Id(data.findFeatureTab(OwnableSpaceFeature.COURSE_CONTENT)?.id ?: -1)

    override val parentId: Long
        get() = data.id

    override val name: MNString
        get() = data.findFeatureTab(OwnableSpaceFeature.COURSE_CONTENT)?.displayName?.takeIf { it.isNotBlank() }?.toMNString()
            ?: OwnableSpaceFeature.getDefaultName(OwnableSpaceFeature.COURSE_CONTENT)

    override val position: Int
        get() = data.findFeatureTab(OwnableSpaceFeature.COURSE_CONTENT)?.position ?: -1

    override val isEnabled: Boolean
        get() = data.findFeatureTab(OwnableSpaceFeature.COURSE_CONTENT) != null

    override fun toOwnableSpaceFeature(): OwnableSpaceFeature? = OwnableSpaceFeature.COURSE_CONTENT

    override fun updateData(data: SolmeBexData) {
        this.data = data
    }

    /**
     * Stores the member's progress (fetched together with the outline, or answered to a progress sent); a change of the
     * posts the member completed is told to the course's open contents, which reload on it as on a reset.
     */
    fun updateCourseProgress(progress: CourseProgressData) {
        val changed = !this.progress.isEmpty() && progress.completedPostIds != this.progress.completedPostIds
        this.progress = progress
        if (changed) MBApplication.eventBus.send(TocProgressResetEvent(parentId), MBApplication.scope)
    }

    /** Stores the fetched outline (its top-level items); the space then counts as having its course loaded. */
    fun setCourseContent(items: ListData<*>) {
        courseContent = CourseContent(items.items.filterIsInstance<CourseContentTinyData>())
        (Spaces.get(parentId) as? SolmeBexImpl)?.hasFetchedCourseContent = true
    }

    private val currentPost: CourseContentTinyData?
        get() = courseContentPosts.find { it.id == progress.currentPostId }

    override val currentPostId: Long
        get() = progress.currentPostId

    override val currentPostTitle: String
        get() = currentPost?.title.orEmpty()

    /** The section holding the current post, or the course itself for a top-level post. */
    override val currentPostContextTitle: String
        get() = courseContent.topLevelItems.find { section -> section.nestedLessons.any { it.id == currentPostId } }?.title
            ?: data.name

    override val currentPostImageUrl: String
        get() = currentPost?.mainImageUrl.orEmpty()

    override val currentPostVideoFlag: Boolean
        get() = currentPost?.isVideo() == true

    override val currentPostLink: String
        get() = progress.currentPostLink

    override val overallCourseProgress: Int
        get() = progress.progress

    override val isCourseCompleted: Boolean
        get() = progress.isCompleted

    private val overview: CourseContentTinyData?
        get() = courseContent.topLevelItems.find { it.isOverview() }

    override val hasOverviewId: Boolean
        get() = overview != null

    override val shouldShowOverview: Boolean
        get() = overview?.let { !isLocked(it.id) } == true

    override val shouldShowCourseProgress: Boolean
        get() = data.showCourseProgress

    override val isContentPreviewEnabled: Boolean
        get() = courseContentPosts.any { it.isPreviewEnabled }

    override val tableOfContentsDisplayStyle: TableOfContentsDisplayType
        get() = data.tableOfContentsDisplayType ?: TableOfContentsDisplayType.SIMPLE

    override val tableOfContentsExpandBehavior: TableOfContentsExpandBehavior
        get() = data.tableOfContentsExpandBehavior ?: TableOfContentsExpandBehavior.EXPAND_CURRENT

    override fun isCompleted(postId: Long): Boolean = progress.isPostCompleted(postId)

    override fun isLocked(postId: Long): Boolean = progress.isPostLocked(postId)

    override fun isPreviewEnabled(postId: Long): Boolean = courseContentPosts.any { it.id == postId && it.isPreviewEnabled }

    override fun getCourseContentSiloPart(part: SiloData.SiloPart): String =
        data.courseContentSilo.getSiloPart(part).ifBlank { data.findFeatureTab(OwnableSpaceFeature.COURSE_CONTENT)?.displayName.orEmpty() }

    override fun getLessonSiloPart(part: SiloData.SiloPart): String = data.lessonSilo.getSiloPart(part)

    override fun getQuizSiloPart(part: SiloData.SiloPart): String = data.quizSilo.getSiloPart(part)

    override fun getPostSiloPart(promptType: String?, part: SiloData.SiloPart): String = when (promptType) {
        "course_lesson" -> getLessonSiloPart(part)
        "course_quiz" -> getQuizSiloPart(part)
        else -> getCourseContentSiloPart(part)
    }

    override val overviewId: Long
        get() = overview?.id ?: -1L

    override fun getProgress(postId: Long): Int = if (isCompleted(postId)) 100 else 0

    override fun getPostChildren(postId: Long): List<CourseContentTinyData> =
        courseContent.topLevelItems.find { it.id == postId }?.nestedLessons.orEmpty()

    override fun isPostTimeUnlock(postId: Long): Boolean = isLocked(postId) && getPostUnlockDate(postId).isNotBlank()

    override fun getPostUnlockDate(postId: Long): String = progress.unlockDates[postId.toString()].orEmpty()

    /** Sends the progress and keeps the course progress the server answers with. */
    override fun markProgress(handler: SubscriptionHandler?, postId: Long, status: String, onSuccess: MNAction, onError: MNConsumer<Throwable>) {
        NetworkPresenter.updatePostProgress(
            handler,
            postId,
            status,
            MNConsumer {
                updateCourseProgress(it)
                onSuccess.run()
            },
            MNConsumer { onError.accept(it) }
        )
    }

    /** A space without a course tab has nothing to load. */
    override fun fetchSupplementalCourseData(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        if (!isEnabled) {
            onSuccess.run()
            return
        }
        NetworkPresenter.getCourseProgressAndContent(handler, parentId, CallbackDispatcher(this, onSuccess), onError)
    }

    /**
     * Opens the coursework post through the post navigation, which shows a course item by its
     * kind (and the locked dialog for a locked one); the loading dialog callers show is closed
     * at the end either way.
     */
    override fun handleCourseworkNavigation(postId: Long, promptType: String?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        PostNavigationBuilder()
            .withPostId(postId)
            .withSuccessHandler(MNAction {
                LoadingDialog.close()
                onSuccess.run()
            })
            .withErrorHandler(MNConsumer {
                LoadingDialog.close()
                onError.accept(it)
            })
            .go()
    }

    override fun clearHasNewCourseworkFlag() {
        hasNewCoursework = false
        IndicatorsRepository.updateNewCourseworkIndicator(parentId, false)
    }
}
