package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.SiloData
import com.syrino.android.features.course.constants.TableOfContentsDisplayType
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The course feature of a space: its outline (sections and lessons), the member's progress
 * through it, and how the table of contents shows it.
 */
interface Course<T> : Feature<T> {
    class Id(override val value: Long) : Feature.Id

    /** The outline; empty until [fetchSupplementalCourseData] has loaded it. */
    val courseContent: CourseContent

    /** Every post of the outline, in order. */
    val courseContentPosts: List<CourseContentTinyData>
        get() = courseContent.flatItemsList

    /** The post the member is at (the next one to take). */
    val currentPostId: Long
    val currentPostTitle: String
    val currentPostContextTitle: String
    val currentPostImageUrl: String
    val currentPostVideoFlag: Boolean
    val currentPostLink: String

    /** Percentage (0-100) of the course the member completed. */
    val overallCourseProgress: Int
    val isCourseCompleted: Boolean
    val hasOverviewId: Boolean
    val shouldShowOverview: Boolean
    val shouldShowCourseProgress: Boolean
    val isContentPreviewEnabled: Boolean
    val tableOfContentsDisplayStyle: TableOfContentsDisplayType
    val tableOfContentsExpandBehavior: TableOfContentsExpandBehavior

    /** Set when new lessons arrived that the member hasn't seen. */
    var hasNewCoursework: Boolean

    fun isCompleted(postId: Long): Boolean
    fun isLocked(postId: Long): Boolean
    fun isPreviewEnabled(postId: Long): Boolean

    fun getCourseContentSiloPart(part: SiloData.SiloPart): String
    fun getLessonSiloPart(part: SiloData.SiloPart): String
    fun getQuizSiloPart(part: SiloData.SiloPart): String

    /** The name of the kind of course post [promptType] ("course_lesson", "course_quiz", ...). */
    fun getPostSiloPart(promptType: String?, part: SiloData.SiloPart): String

    /** Id of the course's overview post; -1 when it has none. */
    val overviewId: Long

    /** How far the member got in the post: 100 once completed, else 0. */
    fun getProgress(postId: Long): Int

    /** The lessons of the section [postId] (none for any other post). */
    fun getPostChildren(postId: Long): List<CourseContentTinyData>

    /**
     * The title of the action card under a lesson or quiz: the quiz status once a quiz has
     * results, the quiz's name for a quiz still to take, "lesson complete" for a finished lesson,
     * else the next post's title (or the end of the course when there is no next post).
     */
    fun getActionPromptTitle(
        courseItemCard: com.syrino.android.features.feed.cards.post.course.CourseItemCard,
        nextPost: com.syrino.android.data.json.PostData,
        isQuizResults: Boolean
    ): com.syrino.android.app.models.strings.MNString = when {
        isQuizResults -> com.syrino.android.app.models.strings.MNString.fromStringRes(com.syrino.android.R.string.quiz_status_title)
        courseItemCard.isCourseQuiz() -> com.syrino.android.app.models.strings.MNString.fromString(getQuizSiloPart(SiloData.SiloPart.SINGULAR))
        isCompleted(courseItemCard.postId) -> com.syrino.android.app.models.strings.MNString.fromStringRes(com.syrino.android.R.string.lesson_complete)
        nextPost.isEmpty() -> com.syrino.android.app.models.strings.MNString.fromStringRes(com.syrino.android.R.string.course_end_reached)
        else -> com.syrino.android.app.models.strings.MNString.fromString(nextPost.title)
    }

    /** Whether the locked post [postId] unlocks by itself at a date ([getPostUnlockDate]). */
    fun isPostTimeUnlock(postId: Long): Boolean

    /** When the post [postId] unlocks (ISO 8601); empty when it doesn't unlock by date. */
    fun getPostUnlockDate(postId: Long): String

    /** Records the member's progress [status] (e.g. "viewed") on the post [postId]. */
    fun markProgress(handler: SubscriptionHandler?, postId: Long, status: String, onSuccess: MNAction, onError: MNConsumer<Throwable>)

    /** Loads the outline and the member's progress. */
    fun fetchSupplementalCourseData(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)

    /** Opens the coursework post (a lesson, a quiz, ...) of the given prompt type. */
    fun handleCourseworkNavigation(
        postId: Long,
        promptType: String?,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { },
    )

    /** Marks the new coursework as seen (here and on the server). */
    fun clearHasNewCourseworkFlag()

    /** No course: empty outline, nothing taken, nothing locked. */
    object EMPTY : Course<Any>, Feature<Any> by Feature.EMPTY {
        override val courseContent: CourseContent = CourseContent()
        override val currentPostId: Long = -1L
        override val currentPostTitle: String = ""
        override val currentPostContextTitle: String = ""
        override val currentPostImageUrl: String = ""
        override val currentPostVideoFlag: Boolean = false
        override val currentPostLink: String = ""
        override val overallCourseProgress: Int = 0
        override val isCourseCompleted: Boolean = false
        override val hasOverviewId: Boolean = false
        override val shouldShowOverview: Boolean = false
        override val shouldShowCourseProgress: Boolean = false
        override val isContentPreviewEnabled: Boolean = false
        override val tableOfContentsDisplayStyle: TableOfContentsDisplayType = TableOfContentsDisplayType.values().first()
        override val tableOfContentsExpandBehavior: TableOfContentsExpandBehavior = TableOfContentsExpandBehavior.values().first()
        override var hasNewCoursework: Boolean = false

        override fun isCompleted(postId: Long) = false
        override fun isLocked(postId: Long) = false
        override fun isPreviewEnabled(postId: Long) = false
        override fun getCourseContentSiloPart(part: SiloData.SiloPart) = ""
        override fun getLessonSiloPart(part: SiloData.SiloPart) = ""
        override fun getQuizSiloPart(part: SiloData.SiloPart) = ""
        override fun getPostSiloPart(promptType: String?, part: SiloData.SiloPart) = ""
        override val overviewId: Long = -1L
        override fun getProgress(postId: Long) = 0
        override fun getPostChildren(postId: Long): List<CourseContentTinyData> = emptyList()
        override fun isPostTimeUnlock(postId: Long) = false
        override fun getPostUnlockDate(postId: Long) = ""
        override fun markProgress(handler: SubscriptionHandler?, postId: Long, status: String, onSuccess: MNAction, onError: MNConsumer<Throwable>) {
            onError.accept(CommandError.genericError())
        }

        override fun fetchSupplementalCourseData(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
            onSuccess.run()
        }

        override fun handleCourseworkNavigation(postId: Long, promptType: String?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
            onError.accept(CommandError.genericError())
        }

        override fun clearHasNewCourseworkFlag() {
            hasNewCoursework = false
        }
    }
}
