/*
 * Shows one screening question as a text label above a multiline answer field. The two components
 * are built once in onSetupComponents, and onPopulateView copies the model's question and answer
 * text into them. Setup must run before populate, because populate reads the lateinit fields that
 * setup assigns. Typing and focus changes in the field are passed back to handlers on
 * ExternalQuestionAnswerModel.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions.components

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentScreeningQuestionStyle
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

@StabilityInferred(parameters = 0)
class ExternalQuestionAnswerComposite(
    model: ExternalQuestionAnswerModel
) : BaseCompositeComponent<ExternalQuestionAnswerComposite, ExternalQuestionAnswerModel>(
    model
) {

    /**
     * Both lateinit fields are assigned only in onSetupComponents; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var questionText: TextComponent
    private lateinit var answerInput: EditComponent

    override fun onPopulateView() {
        // Each child model is edited in place and then marked dirty, rather than the component
        // being rebuilt.
        questionText.model.text = MNString.fromString(model.questionText)
        questionText.model.markDirty()

        answerInput.model.inputText = MNString.fromString(model.answerText)
        answerInput.model.markDirty()
    }

    override fun onSetupComponents() {
        questionText = TextComponent(TextModel().apply {
            styleResourceId = R.style.Body2Style
            color = MNColor.white.ifDarkLight(MNColor.textPrimaryColor)
        }).also {
            it.withBottomMarginRes(R.dimen.size_8)
            addComponent(it)
        }

        EditModel().apply {
            defaultComponentStyle = ExternalEditComponentScreeningQuestionStyle()
            focusedComponentStyle = ExternalEditComponentScreeningQuestionStyle()
            // Answers are capped at 500 characters, and showInputLimit makes that cap visible in
            // the field.
            inputLimit = 500
            showInputLimit = true
            // The hint follows isRequired, so required and optional questions show different
            // placeholder text.
            hintText = if (model.isRequired) {
                MNString.fromStringRes(R.string.external_onboarding_required_screening_answer_hint)
            } else {
                MNString.fromStringRes(R.string.external_onboarding_optional_screening_answer_hint)
            }
            inputStyle = EditComponentInputStyle.MULTILINE
            // The safe call means typing is simply dropped when no answer handler is set.
            textChangeHandler = { text -> model.onAnswerChangedHandler?.invoke(text) }
            // onFocusHandler is called without a null check, so it must be assigned before focus
            // changes; the parent list composite assigns it before building this component. The
            // model is passed along so a listener can tell which question changed focus.
            onFocusChangedHandler = { _, isFocused ->
                model.onFocusHandler.invoke(model, isFocused)
            }
        }.also {
            answerInput = EditComponent(it).also { component ->
                component.withBottomMarginRes(R.dimen.size_2)
                addComponent(component)
            }
        }
    }

    override fun onRenderLayout() {}

    companion object
}
