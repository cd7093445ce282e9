package com.syrino.android.features.quiz.screens

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * Takes a quiz: one question at a time, Next once the question is answered, and Submit on the
 * last one (which opens the results).
 */
class QuizFragment : FullComponentFragment(), DisableSpaceContext {

    private val viewModel by activityViewModels<QuizViewModel> { QuizViewModel.Factory }

    private val quiz: CourseItemCard by lazy { getArgumentSafe("quiz_questions", CourseItemCard.empty()) }

    /** The attempt being continued, if the member started this quiz before. */
    val attemptData: QuizAttemptThinData? by lazy {
        requireArguments().getSerializable("attempt") as QuizAttemptThinData?
    }

    var currentQuestionIndex = 0

    /** The question on screen. */
    val currentQuestion: CourseItemCard get() = viewModel.questionCards[currentQuestionIndex] ?: CourseItemCard.empty()

    /** Whether the choice picked for the question on screen is its correct one. */
    val isCurrentQuestionCorrect: Boolean
        get() = currentQuestion.choices.rawDataList.any { it.isCorrect && it.id == viewModel.getAnswer(currentQuestionIndex) }

    /** The question pages as a pager: setCurrentItem shows the question at that index. */
    val viewPagerComponent = QuestionPager()

    inner class QuestionPager {
        val viewPagerLayout: QuestionPager get() = this
        fun setCurrentItem(index: Int, smoothScroll: Boolean) = showQuestion(index)
    }

    private val headerTitle = TitleComponent(TitleModel())
    private lateinit var pageContainer: FrameLayout
    private val backButton = LegacyButtonComponent(LegacyButtonModel())
    val submitButton = LegacyButtonComponent(LegacyButtonModel())

    /** The button that submits the quiz (busy while the attempt is sent). */
    val actionComponent: LegacyButtonComponent get() = submitButton
    val actionButton: LegacyButtonComponent get() = submitButton

    fun getQuizViewModel(): QuizViewModel = viewModel

    fun quizModel(): QuizViewModel = viewModel

    /** The action button's last step: the attempt is handed in and the results open. */
    suspend fun showSmallForQuiz(viewModel: QuizViewModel) = submitAttempt()

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        viewModel.start(quiz)

        headerTitle.model.configureFor(this).setTitle(quiz.postTitle)
        headerTitle.attachToFragment(this)

        // Question pages are child fragments shown in this container
        pageContainer = FrameLayout(requireContext())
        pageContainer.id = View.generateViewId()
        pageContainer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addBodyComponent(ViewComponent(pageContainer).apply { model.setMatchParentHeight() })

        backButton.setStyle(LegacyButtonStyle.OUTLINE_SPACE).model.apply {
            setTitle(R.string.back)
            setOnClickHandler { showQuestion(currentQuestionIndex - 1) }
        }
        submitButton.setStyle(LegacyButtonStyle.FILL_SPACE).model.setOnClickHandler { onNextPressed() }
        addFooterComponent(backButton)
        addFooterComponent(submitButton)

        lifecycleScope.launch {
            viewModel.canContinue.collect { refreshNextButton() }
        }
        lifecycleScope.launch {
            submitButton.model.markBusy()
            viewModel.courseItemQuestionBatchFetch()
            submitButton.model.markIdle()
            showQuestion(0)
        }
    }

    private fun onNextPressed() {
        if (currentQuestionIndex < viewModel.quizQuestionCount - 1) {
            showQuestion(currentQuestionIndex + 1)
        } else {
            submitButton.model.markBusy()
            lifecycleScope.launch { submitAttempt() }
        }
    }

    private fun showQuestion(index: Int) {
        if (index < 0 || index >= viewModel.quizQuestionCount) return
        currentQuestionIndex = index
        val page = QuizQuestionFragment.create(index)
        page.courseItemCard = viewModel.questionCards[index]
        childFragmentManager.beginTransaction().replace(pageContainer.id, page).commit()
        refreshNextButton()
    }

    /** Next (or Submit on the last question) only once the question is answered. */
    fun refreshNextButton() {
        val isLast = currentQuestionIndex >= viewModel.quizQuestionCount - 1
        submitButton.model.setTitle(if (isLast) R.string.external_onboarding_screening_questions_submit else R.string.next)
        submitButton.model.markEnabled(viewModel.canContinue.value).markDirty()
        backButton.model.toggleVisible(currentQuestionIndex > 0).markDirty()
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(quiz: CourseItemCard, attempt: QuizAttemptThinData? = null): QuizFragment {
            val fragment = QuizFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("quiz_questions", quiz as Serializable)
            arguments.putSerializable("attempt", attempt)
            fragment.arguments = arguments
            return fragment
        }
    }
}
