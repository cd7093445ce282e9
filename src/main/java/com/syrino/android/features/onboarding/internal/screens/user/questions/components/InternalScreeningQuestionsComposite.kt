/*
 * Lays out the list of question rows. Each populate discards the existing children and adds one
 * InternalQuestionAnswerComposite per question model, in the order the model returns them.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions.components

import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class InternalScreeningQuestionsComposite(
    model: InternalScreeningQuestionsModel
) : BaseCompositeComponent<
    InternalScreeningQuestionsComposite, InternalScreeningQuestionsModel
>(model) {

    override fun onRenderLayout() {
        //nothing to render
    }

    override fun onSetupComponents() {
        //Nothing doing here.
    }

    override fun onPopulateView() {
        // Clearing first means each populate rebuilds the rows instead of stacking new ones under
        // the old.
        clearAllComponents()

        this@InternalScreeningQuestionsComposite.model.getQuestionsAndAnswers().forEachIndexed { position, qa ->
            // Report this question's position when it gains focus
            qa.onFocusHandler = {
                this@InternalScreeningQuestionsComposite.model.onFocusChangedHandler?.invoke(position)
            }
            addComponent(InternalQuestionAnswerComposite(qa))
        }
    }
}
