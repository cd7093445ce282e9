/*
 * Models a course feed item built on ArticleCard, where the kind (lesson, overview, quiz or
 * section) comes from comparing post.promptType with fixed strings. Cheering, deleting, editing
 * and sharing are off, and comments are restricted by kind and by membership. A ChoicesEntity is
 * filled from post.choices at construction and filled again on every feed data update. Attribution
 * prefers a single attributed user on the post over the post's aggregated avatars and count.
 */
package com.syrino.android.features.feed.cards.post.course

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.ChoicesEntity
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.ArticleCard

class CourseItemCard(feedData: FeedData) : ArticleCard(feedData)
{
    override val cheeringEnabled: Boolean
        get() = false

    /**
     * Comments need the inherited permission and a non-quiz item; sections and lessons also need
     * membership of the owning space. A lesson seen by a non-member gives false, an overview seen
     * by a non-member gives the inherited value.
     */
    override val commentsEnabled: Boolean
        get() = super.commentsEnabled &&
            (!isCourseSection() && !isCourseLesson() || owningSpaceTag.isMember()) &&
            !isCourseQuiz()

    override val canCurrentUserDelete: Boolean = false

    override val canCurrentUserEdit: Boolean = false

    override val canCurrentUserShare: Boolean = false

    val choices: ChoicesEntity
        get() = _choices

    /**
     * Assigned in the init block below; the declaration sits above init, so the field exists
     * before it is initialized.
     */
    private val _choices: ChoicesEntity

    val completionCriteria: String
        get() = post.completionCriteria

    val quizQuestionIds: List<Long>
        get() = post.quizQuestionIds

    override val attributedUser: MemberData
        get() = if (post.attributedUser.isNotEmpty()) post.attributedUser else super.attributedUser

    /**
     * With one attributed user, this yields a one-item avatar list and attributedUserCount gives
     * 1; otherwise both come from the post's aggregates.
     */
    val attributedUserAvatarUrls: List<String>
        get() = if (post.attributedUser.isNotEmpty()) listOf(post.attributedUser.avatarUrl) else post.attributedUserAvatarUrls

    val attributedUserCount: Int
        get() = if (post.attributedUser.isNotEmpty()) 1 else post.attributedUserCount

    /**
     * Returns true if any argument equals the post's criterion, ignoring blank arguments, so a
     * blank criterion never matches and an empty argument list returns false.
     */
    fun hasCompletionCriteria(vararg completionCriteria: String): Boolean
    {
        return completionCriteria.any { value -> value.isNotBlank() && value == this.completionCriteria }
    }

    /**
     * The JvmName rename is needed because each property's default getter would have the same JVM
     * signature as the same-named function below.
     */
    val isCourseLesson: Boolean @JvmName("isCourseLessonValue") get() = isCourseLesson()
    val isCourseOverview: Boolean @JvmName("isCourseOverviewValue") get() = isCourseOverview()
    val isCourseSection: Boolean @JvmName("isCourseSectionValue") get() = isCourseSection()

    fun isCourseLesson(): Boolean
    {
        return post.promptType == "course_lesson"
    }

    fun isCourseOverview(): Boolean
    {
        return post.promptType == "course_overview"
    }

    fun isCourseQuiz(): Boolean
    {
        return post.promptType == "course_quiz"
    }

    fun isCourseSection(): Boolean
    {
        return post.promptType == "course_section"
    }

    /**
     * Returns true only for lessons, and only when the current user's id equals the post's
     * attributed user id.
     */
    fun isCurrentUserInstructor(): Boolean
    {
        return isCourseLesson() && User.current().id == post.attributedUserId
    }

    override fun onFeedDataUpdated()
    {
        super.onFeedDataUpdated()
        // Runs after the superclass update, so the choices are rebuilt from the refreshed post.
        _choices.initialize(post.choices)
    }

    init
    {
        _choices = ChoicesEntity()
        _choices.initialize(post.choices)
    }

    companion object
    {
        fun empty(): CourseItemCard
        {
            return CourseItemCard(FeedData())
        }
    }
}
