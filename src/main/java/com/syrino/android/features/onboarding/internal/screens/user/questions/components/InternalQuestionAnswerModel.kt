/*
 * Holds one screening question's id, text, required flag and typed answer, and passes answer edits
 * and focus gains to handlers the owner sets; with no handler set, a signal is dropped.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One screening question of a bundle with the answer typed so far.
 */
class InternalQuestionAnswerModel : BaseComponentModel<InternalQuestionAnswerModel>() {
    var questionId: Long = 0
    var questionText: String = ""
    var answerText: String = ""
    var isRequired: Boolean = false

    var onAnswerChangedHandler: ((String) -> Unit)? = null
    var onFocusHandler: (() -> Unit)? = null

    /**
     * Leaves answerText unchanged; only the handler receives the new text.
     */
    fun signalAnswerChanged(answer: String) {
        onAnswerChangedHandler?.invoke(answer)
    }

    fun signalOnFocus() {
        onFocusHandler?.invoke()
    }
}
