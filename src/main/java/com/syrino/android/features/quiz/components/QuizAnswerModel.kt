package com.syrino.android.features.quiz.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One choice of a quiz question as the results show it: picked or not, and right or not.
 */
class QuizAnswerModel : BaseComponentModel<QuizAnswerModel>() {
    var text: MNString = MNString.EMPTY
    var selected: Boolean = false
    var correct: Boolean = false
}
