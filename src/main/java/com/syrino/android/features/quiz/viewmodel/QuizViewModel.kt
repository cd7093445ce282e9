package com.syrino.android.features.quiz.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.content.posts.services.PostServiceImpl
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.services.AnswerService
import com.syrino.android.features.quiz.services.AnswerServiceImpl
import com.syrino.android.features.quiz.services.AttemptService
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCase
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCaseImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * A quiz in progress, shared by the quiz screen and its question pages: the questions, the
 * member's answers by question position (each sent as it is picked), and the attempt.
 */
class QuizViewModel(
    private val getQuestionData: GetQuestionDataUseCase,
    private val answerService: AnswerService,
    private val attemptService: AttemptService,
) : ViewModel() {

    /** The quiz itself (its post). */
    var quizData: CourseItemCard = CourseItemCard.empty()
        private set

    val quizQuestionIds: List<Long> get() = quizData.quizQuestionIds
    val quizQuestionCount: Int get() = quizQuestionIds.size

    val space: SolmeBex get() = SolmeBex.get(quizData.owningSpaceId)
    val course: Course<*> get() = space.courseFeature

    /** Question cards by position, once fetched. */
    val questionCards = HashMap<Int, CourseItemCard>()

    private val answers = HashMap<Int, Int>()

    private val userCanContinue = MutableStateFlow(false)
    val canContinue: StateFlow<Boolean> = userCanContinue

    /** Starts the quiz over for this quiz post; answers of another quiz are dropped. */
    fun start(quiz: CourseItemCard) {
        if (quiz.postId != quizData.postId) {
            answers.clear()
            questionCards.clear()
        }
        quizData = quiz
    }

    fun toggleUserCanContinue(canContinue: Boolean) {
        userCanContinue.value = canContinue
    }

    fun hasAnswer(postId: Long?): Boolean {
        val position = quizQuestionIds.indexOf(postId ?: return false)
        return position >= 0 && answers.containsKey(position)
    }

    /** The id of the choice picked for the question at this position (as the choices name it), or null. */
    fun getAnswer(position: Int): String? = answers[position]?.toString()

    /** Leaving now loses the answers given so far, so back asks first once there is one. */
    fun shouldShowAlertOnBackPress(): Boolean = answers.isNotEmpty()

    /** The space's name for a quiz (singular). */
    fun getSiloName(): String = course.getQuizSiloPart(SiloData.SiloPart.SINGULAR)

    /** Records the pick for the question at this position and sends it at once. */
    fun addAnswer(position: Int, choiceId: Int) {
        answers[position] = choiceId
        val questionId = quizQuestionIds.getOrNull(position) ?: return
        viewModelScope.launch {
            val result = answerService.answerQuestion(questionId, choiceId.toLong())
            if (result is SimpleResult.Failure) Timber.w("Could not send quiz answer: ${result.error.message}")
        }
    }

    /** Fetches every question not fetched yet. */
    suspend fun courseItemQuestionBatchFetch() {
        quizQuestionIds.forEachIndexed { position, questionId ->
            if (questionCards.containsKey(position)) return@forEachIndexed
            when (val result = getQuestionData(questionId)) {
                is SimpleResult.Success -> questionCards[position] = CourseItemCard(FeedData.fromPostData(result.data))
                is SimpleResult.Failure -> Timber.w("Could not fetch quiz question $questionId: ${result.error.message}")
            }
        }
    }

    /** Hands in the attempt (the one given, else the member's latest on this quiz). */
    suspend fun submitQuizAttempt(attempt: QuizAttemptThinData?): SimpleResult<QuizAttemptData, CommandError> {
        val current = attempt?.takeIf { it.isNotEmpty() && !it.isForceCanceled }
            ?: when (val latest = attemptService.getLatestAttempt(quizData.postId)) {
                is SimpleResult.Success -> latest.data
                is SimpleResult.Failure -> return SimpleResult.Failure(latest.error)
            }
        return attemptService.submitAttempt(quizData.postId, current)
    }

    /**
     * Builds the view model with the given services. The companion (what the screens pass as
     * `QuizViewModel.Factory`) builds it with the app's own services.
     */
    class Factory(
        private val getQuestionData: GetQuestionDataUseCase,
        private val answerService: AnswerService,
        private val attemptService: AttemptService,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            QuizViewModel(getQuestionData, answerService, attemptService) as T

        companion object : ViewModelProvider.Factory by Factory(
            GetQuestionDataUseCaseImpl(PostServiceImpl()), AnswerServiceImpl(), AttemptServiceImpl()
        )
    }
}
