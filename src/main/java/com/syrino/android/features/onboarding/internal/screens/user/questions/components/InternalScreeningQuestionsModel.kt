package com.syrino.android.features.onboarding.internal.screens.user.questions.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The screening questions of a bundle; [onFocusChangedHandler] gets the position of the question
 * that gained focus.
 */
class InternalScreeningQuestionsModel : BaseComponentModel<InternalScreeningQuestionsModel>() {
    private val questionsAndAnswers = ArrayList<InternalQuestionAnswerModel>()

    var onFocusChangedHandler: ((Int) -> Unit)? = null

    /** The question at [index] gained focus. */
    fun signalOnFocusChanged(index: Int) {
        onFocusChangedHandler?.invoke(index)
    }

    fun getQuestionsAndAnswers(): List<InternalQuestionAnswerModel> = questionsAndAnswers

    fun addQuestion(question: InternalQuestionAnswerModel) {
        questionsAndAnswers.add(question)
    }

    fun clearQuestions() {
        questionsAndAnswers.clear()
    }
}
