package com.syrino.android.features.feed.components.coursework

import app.actions2.CommentSaveConsumer
import app.dispatch2.SwitchAction
import app.dispatch2.SwitchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.screens.QuizResultsFragment
import com.syrino.android.features.quiz.services.AttemptService
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * Model of [CourseworkComposite]: the course item (lesson or quiz) under a post, the member's
 * completion of it, the quiz attempt card and the next post of the course.
 */
class CourseworkCompositeModel(
    private val attemptService: AttemptService
) : BaseComponentModel<CourseworkCompositeModel>() {

    var courseItemCard: CourseItemCard = CourseItemCard.empty()
        @JvmName("assignCourseItemCard") set

    /** The course item as coursework (its completion criteria). */
    val coursework: CourseItemCard
        get() = courseItemCard

    /** The post that follows this one in the course; empty at the end of the course. */
    var nextPost: PostData = PostData()

    var videoCompleted: Boolean = false
    var visitedCriteriaMet: Boolean = false
    var shouldFetchNextLesson: Boolean = true
    var quizUpdatedAlertViewed: Boolean = false

    /** The retry of the last failed request; the error card runs it. */
    var pendingErrorClickListener: MNAction? = null
    var retryAction: MNAction?
        get() = pendingErrorClickListener
        set(value) {
            pendingErrorClickListener = value
        }

    /** The completion update in flight, null once it answered. */
    var pendingRequest: MNAction? = null

    private var quizResults = false
    private var quizPassed = false

    val space: SolmeBex
        get() = SolmeBex.get(courseItemCard.owningSpaceId)

    val course: Course<*>
        get() = space.courseFeature

    val courseId: Long
        get() = courseItemCard.owningSpaceId

    val siloName: String
        get() = course.getQuizSiloPart(SiloData.SiloPart.SINGULAR)

    val isVideoCompleted: Boolean
        get() = videoCompleted

    val isCompleted: Boolean
        get() = visitedCriteriaMet || course.isCompleted(courseItemCard.postId)

    val isQuiz: Boolean
        get() = courseItemCard.isCourseQuiz()

    val isQuizResults: Boolean
        get() = quizResults

    val isQuizPassed: Boolean
        get() = quizPassed

    /** Hosts preview a quiz; they don't take it. */
    val isHost: Boolean
        get() = isQuiz && space.isHost

    val shouldPopulateActionCard: Boolean
        get() = courseItemCard.isCourseLesson() || isQuiz

    val shouldShowDivider: Boolean
        get() = shouldPopulateActionCard

    val shouldShowPassCriteria: Boolean
        get() = isQuiz && courseItemCard.post.minimumCorrectPercentage > 0

    fun setCourseItemCard(card: CourseItemCard) {
        courseItemCard = card
    }

    fun setQuizResults(quizResults: Boolean) {
        this.quizResults = quizResults
    }

    fun setQuizPassed(quizPassed: Boolean) {
        this.quizPassed = quizPassed
    }

    /**
     * Sends the member's progress on this post ("completed" when [completed], otherwise only
     * reads it) and stores the course progress the server answers with. A failure leaves a retry
     * action for the error card before [onError] runs.
     */
    fun updatePostCompletionStatus(
        handler: SubscriptionHandler,
        completed: Boolean,
        onSuccess: MNAction,
        onError: MNAction
    ) {
        val retry = CommentSaveConsumer(this, handler, completed, onSuccess, onError)
        pendingRequest = MNAction { updatePostCompletionStatus(handler, completed, onSuccess, onError) }
        NetworkPresenter.updatePostProgress(
            handler,
            courseItemCard.postId,
            if (completed) "completed" else null,
            MNConsumer<CourseProgressData> { progress ->
                (course as? CourseImpl)?.updateCourseProgress(progress)
                SwitchAction(this, completed, onSuccess).run()
            },
            MNConsumer<CommandError> { error ->
                retry.accept(error)
                onError.run()
            }
        )
    }

    /** Loads the post after this one into [nextPost]. */
    fun fetchNextLesson(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNAction) {
        NetworkPresenter.getMorePosts(
            handler,
            courseItemCard.postId,
            SwitchConsumer(this, onSuccess, 0),
            MNConsumer<CommandError> { onError.run() }
        )
    }

    /** The member's latest attempt at this quiz, or null when there is none. */
    suspend fun fetchLatestQuizAttempt(): QuizAttemptThinData? {
        return when (val result = attemptService.getLatestAttempt(courseItemCard.postId)) {
            is SimpleResult.Success -> result.data.takeIf { !it.isEmpty() }
            else -> null
        }
    }

    fun startQuiz() {
        QuizFragment.create(courseItemCard).show()
    }

    fun resumeQuiz(attempt: QuizAttemptThinData) {
        QuizFragment.create(courseItemCard, attempt).show()
    }

    /** Opens the results of one finished attempt. */
    fun openQuizAttempt(attemptId: Long) {
        NetworkPresenter.getQuizAttempt(
            FragmentNavigator.subscriptionHandler,
            courseItemCard.postId,
            attemptId,
            { attempt -> QuizResultsFragment.create(course, courseItemCard, attempt).show() },
            { DialogUtil.showError(it) }
        )
    }

    /** Opens the results of the member's latest attempt. */
    fun openQuizResults() {
        NetworkPresenter.getLatestQuizAttempt(
            FragmentNavigator.subscriptionHandler,
            courseItemCard.postId,
            { attempt -> if (!attempt.isEmpty()) openQuizAttempt(attempt.id) },
            { DialogUtil.showError(it) }
        )
    }

    /** The lesson's button marks it completed; the card is drawn again either way. */
    fun openLesson() {
        updatePostCompletionStatus(FragmentNavigator.subscriptionHandler, true, { markDirty() }, { markDirty() })
    }

    fun openNextPost() {
        course.handleCourseworkNavigation(nextPost.id, nextPost.promptType)
    }
}
