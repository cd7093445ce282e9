package com.syrino.android.features.onboarding.external.screens.user.questions.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The screening questions of a network; [onFocusChangedHandler] runs whenever a question gains or
 * loses focus.
 */
class ExternalScreeningQuestionsModel : BaseComponentModel<ExternalScreeningQuestionsModel>() {
    val questionsAndAnswers = ArrayList<ExternalQuestionAnswerModel>()

    var onFocusChangedHandler: (() -> Unit)? = null

    /** A question (the one at [index]) gained or lost focus. */
    fun signalOnFocusChanged(index: Int) {
        onFocusChangedHandler?.invoke()
    }

    fun addQuestion(question: ExternalQuestionAnswerModel) {
        questionsAndAnswers.add(question)
    }

    fun clearQuestions() {
        questionsAndAnswers.clear()
    }
}
