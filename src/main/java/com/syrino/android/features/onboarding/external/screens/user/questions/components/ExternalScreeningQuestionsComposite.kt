/*
 * Builds one ExternalQuestionAnswerComposite for each question-and-answer model in the list. All
 * focus changes from the question rows are funnelled into the parent model's single
 * onFocusChangedHandler.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions.components

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

@StabilityInferred(parameters = 1)
class ExternalScreeningQuestionsComposite(
    model: ExternalScreeningQuestionsModel
) : BaseCompositeComponent<ExternalScreeningQuestionsComposite, ExternalScreeningQuestionsModel>(
    model
) {
    override fun onPopulateView() {
        // Existing children are removed first, so populating again rebuilds the rows instead of
        // appending duplicates.
        clearAllComponents()

        model.questionsAndAnswers.forEachIndexed { index, model ->
            model.onFocusHandler = { m, isFocused ->
                this.model.onFocusChangedHandler?.invoke()
            }

            ExternalQuestionAnswerComposite(model).also {
                addComponent(it)
            }
        }
    }

    override fun onSetupComponents() {}

    override fun onRenderLayout() {}
}
