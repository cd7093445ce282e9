/*
 * Renders one screening question as a label above a multiline text field capped at
 * MAX_ANSWER_LENGTH characters, with the counter shown. Text edits and focus gains are forwarded
 * to the handlers on InternalQuestionAnswerModel. onPopulateView copies the model's question text
 * and stored answer into the two child components.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions.components

import app.compose.theme.createTextModel
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.edit.InternalEditComponentMultilineDefaultStyle
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.edit.InternalEditComponentMultilineFocusedStyle
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class InternalQuestionAnswerComposite(model: InternalQuestionAnswerModel)
    : BaseCompositeComponent<InternalQuestionAnswerComposite, InternalQuestionAnswerModel>(model) {

    private lateinit var questionText: TextComponent
    private lateinit var answerInput: EditComponent

    override fun onRenderLayout() {
        // Not implemented
    }

    /**
     * The children are added in this order, so the question label sits above its answer field.
     */
    override fun onSetupComponents() {
        questionText = TextComponent(createTextModel(R.style.XSmallEmphasis).apply {
            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
        })
            .withBottomMarginRes(R.dimen.halfSpacingBase)
            .also { addComponent(it) }

        answerInput = EditComponent(EditModel().apply {
            defaultComponentStyle = InternalEditComponentMultilineDefaultStyle()
            focusedComponentStyle = InternalEditComponentMultilineFocusedStyle()
            inputLimit = MAX_ANSWER_LENGTH
            showInputLimit = true
            // Required questions get the answer hint and optional ones get the optional text, so
            // the empty field shows whether an answer is needed.
            hintText = if (model.isRequired) {
                MNString.fromStringRes(R.string.answer_text)
            } else {
                MNString.fromStringRes(R.string.toggle_optional)
            }
            inputStyle = EditComponentInputStyle.MULTILINE
            // Forwards every text change; if the model's handler is null, edits are not reported.
            textChangeHandler = { text -> model.onAnswerChangedHandler?.invoke(text) }
            // Only gaining focus is reported; losing focus triggers nothing.
            onFocusChangedHandler = { _, hasFocus -> if (hasFocus) model.onFocusHandler?.invoke() }
        })
            .withBottomMarginRes(R.dimen.spacingBase)
            .also { addComponent(it) }
    }

    override fun onPopulateView() {
        questionText.model.let {
            it.text = MNString.fromString(model.questionText)
            it.markDirty()
        }

        answerInput.model.let {
            // Puts the previously stored answer back into the field whenever the view is
            // populated.
            it.inputText = MNString.fromString(model.answerText)
            it.markDirty()
        }
    }

    companion object {
        /**
         * Used as the field's inputLimit and shown to the user through showInputLimit.
         */
        private const val MAX_ANSWER_LENGTH = 500
    }
}
