package com.syrino.android.features.onboarding.external.screens.user.questions.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One screening question of a network with the answer typed so far; [onFocusHandler] is set by the
 * list before the row is built.
 */
class ExternalQuestionAnswerModel : BaseComponentModel<ExternalQuestionAnswerModel>() {
    var questionId: Long = 0
    var questionText: String = ""
    var answerText: String = ""
    var isRequired: Boolean = false

    var onAnswerChangedHandler: ((String) -> Unit)? = null
    lateinit var onFocusHandler: (ExternalQuestionAnswerModel, Boolean) -> Unit
}
