package com.syrino.android.features.quiz.components

import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.quiz.data.QuizQuestionAnswers
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One question in the quiz results: its place in the quiz, its choices, the member's pick and
 * the right one.
 */
class QuizResultsItemModel : BaseComponentModel<QuizResultsItemModel>() {
    /** One-based place of the question in the quiz. */
    var position: Int = 0
    var total: Int = 0
    var title: String = ""
    var choices: List<String> = emptyList()
    var selectedChoice: Int = 0
    var correctChoice: Int? = null
    var showCorrectAnswer: Boolean = true
    var attachment: BaseAttachment = EmptyAttachment()

    val correctChoiceTitle: String
        get() = correctChoice?.let { choices.getOrNull(it) }.orEmpty()

    fun updateFromData(data: QuizQuestionAnswers, numberOfQuestions: Int, shouldShowCorrect: Boolean) {
        position = data.question.position + 1
        total = numberOfQuestions
        title = data.question.title
        choices = data.question.choices
        selectedChoice = data.selectedChoice
        correctChoice = data.question.correctChoice
        attachment = data.question.attachment
        showCorrectAnswer = shouldShowCorrect
        markDirty()
    }
}
