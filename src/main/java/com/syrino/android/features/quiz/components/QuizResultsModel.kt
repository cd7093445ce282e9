/*
 * Holds the summary of one quiz attempt for the results screen: rounded score and pass score,
 * pass/fail state, counts and per-question answer data. createFromData builds it from a
 * QuizAttemptData. It derives the pass display from the attempt status and matches each question
 * to the user's answer by post id. From that match it finds the selected and correct choice
 * indexes. The resulting QuizQuestionAnswers list supplies each results row with its choices,
 * selection and correct index.
 */
package com.syrino.android.features.quiz.components

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.PostThinAssetData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.extensions.ItemWithIndex
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptStatus
import com.syrino.android.features.quiz.data.QuizQuestion
import com.syrino.android.features.quiz.data.QuizQuestionAnswers
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import kotlin.math.roundToInt
import timber.log.Timber

@StabilityInferred(parameters = 0)
class QuizResultsModel :
    BaseComponentModel<QuizResultsModel>() {
    /**
     * Percentage rounded from correctPercentage; for example, 66.6 becomes 67.
     */
    var score: Int = 0
    var totalCorrect: Int = 0
    var total: Int = 0
    var title: MNString = MNString.EMPTY
    var passScore: Int = 0
    /**
     * Set only for PASSED or FAILED attempts, and meaningful only when shouldShowPassCriteria is
     * true.
     */
    var passOrFail: Boolean = false
    var shouldShowPassCriteria: Boolean = false
    var data: List<QuizQuestionAnswers> = listOf()
    var footer: BaseComponent<*, *>? = null
    var shouldShowCorrectAnswer: Boolean = true


    companion object {
        fun createFromData(
            quizAttemptData: QuizAttemptData,
            course: Course<*>,
            showCorrectAnswer: Boolean
        ): QuizResultsModel {
            // Collected outside apply and assigned to data once all questions are processed.
            val resultData: MutableList<QuizQuestionAnswers> = mutableListOf()
            var correctQuestions = 0
            return QuizResultsModel().apply {
                title = MNString.fromStringRes(
                    R.string.results_title, course.getQuizSiloPart(SiloData.SiloPart.SINGULAR)
                )
                score = quizAttemptData.correctPercentage.roundToInt()
                passScore = quizAttemptData.minimumCorrectPercentage.roundToInt()

                // Only PASSED and FAILED attempts show pass criteria; any other status, including
                // null, leaves passOrFail at its default of false.
                this.shouldShowPassCriteria = when (quizAttemptData.status) {
                    QuizAttemptStatus.PASSED -> {
                        this.passOrFail = true
                        true
                    }

                    QuizAttemptStatus.FAILED -> {
                        this.passOrFail = false
                        true
                    }

                    QuizAttemptStatus.COMPLETED, QuizAttemptStatus.ONGOING, QuizAttemptStatus.FORCE_CANCELED, null -> false
                }

                // total counts every question, including unanswered ones that get no entry in
                // data, so data can be shorter than total.
                total = quizAttemptData.questions.size
                // Each question is matched to the first answer whose postId equals the question
                // id, keeping that answer's index.
                quizAttemptData.questions.forEachIndexed { i: Int, question: PostThinAssetData ->
                    val answer: ItemWithIndex<UserPollData>? =
                        quizAttemptData.answers.withIndex()
                            .firstOrNull { it.value.postId == question.id }
                            ?.let {
                                ItemWithIndex(it.value, it.index)
                            }
                    // A question with no matching answer is logged and gets no result entry.
                    if (answer == null) {
                        Timber.e("No answer found for question with id ${question.id}")
                    } else {
                        // If several choices are marked correct, the last one's index wins; if
                        // none are, this stays null.
                        var correctChoice: Int? = null
                        // Stays 0 when no choice id matches the answer's choiceId.
                        var selectedChoice: Int = 0
                        val choices = question.choices.mapIndexed { index: Int, choiceData: ChoiceData ->
                            if (choiceData.isCorrect) {
                                correctChoice = index
                            }
                            if (answer.value.choiceId == choiceData.id) {
                                if (choiceData.isCorrect) {
                                    // A question counts toward totalCorrect only when the chosen
                                    // choice is itself marked correct; for example, three such
                                    // matches across four questions give 3.
                                    correctQuestions++
                                }
                                selectedChoice = index
                            }
                            // The choice texts keep their original order, so their indexes line up
                            // with selectedChoice and correctChoice.
                            choiceData.text
                        }
                        // position is the question's zero-based index among all questions,
                        // unanswered ones included.
                        resultData.add(
                            QuizQuestionAnswers(
                                selectedChoice = selectedChoice,
                                question = QuizQuestion(
                                    title = question.title,
                                    position = i,
                                    choices = choices,
                                    correctChoice = correctChoice,
                                    attachment = question.toAttachment()
                                )
                            )
                        )
                    }
                }

                data = resultData
                totalCorrect = correctQuestions
                shouldShowCorrectAnswer = showCorrectAnswer
            }
        }
    }
}
