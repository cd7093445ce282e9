/*
 * Renders one quiz answer option as a radio-style row whose text, icon and background reflect
 * whether it is selected and, if so, whether it is correct. The text colour is set once when the
 * layout is initialised. Every other visual property is rewritten from the model on each populate,
 * so the view never depends on what it showed before.
 */
package com.syrino.android.features.quiz.components

import android.view.View

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.databinding.ComponentQuizAnswerBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class QuizAnswerComponent(
    model: QuizAnswerModel
) : BaseComponent<QuizAnswerComponent, QuizAnswerModel>(model) {

    /**
     * Binds ComponentQuizAnswerBinding to the component's view through the
     * AutoComponentViewBinding delegate; since bind needs a view, read it from the layout
     * callbacks below.
     */
    val binding by AutoComponentViewBinding(this) { ComponentQuizAnswerBinding.bind(it) }

    override fun getLayoutResource() = R.layout.component_quiz_answer

    override fun onRenderLayout() {
    }

    override fun onInitializeLayout(view: View) {
        binding.run {
            // Set here instead of in onPopulateView because it does not depend on the model.
            checkboxText.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
        }
    }

    override fun onPopulateView() {
        binding.run {
            checkboxText.setTextAsHtml(model.text)
            // Weight is reset on every populate, so a row that stops being selected goes back to
            // Regular.
            checkboxText.setFont(if (model.selected) FontWeights.Bold else FontWeights.Regular)

            checkboxIcon.setImageResource(
                if (model.selected) R.drawable.ic_radiobutton_selected
                else R.drawable.ic_radiobutton_initial
            )

            // The cases are checked in order. Unselected gets the emphasis pair, selected and
            // correct gets the success pair, and selected but wrong falls to the grey pair
            // (selected=true, correct=false reaches else).
            checkboxIcon.paintColor(
                when {
                    !model.selected -> ifDarkLight(MNColor.black, MNColor.iconEmphasisColor)
                    model.selected && model.correct -> ifDarkLight(MNColor.color_5, MNColor.iconSuccessColor)
                    else -> ifDarkLight(MNColor.grey_3, MNColor.iconColor)
                }
            )

            // Only a selected row gets the muted border drawable, which is then tinted green-ish
            // success or selected fill depending on correctness.
            if (model.selected) {
                checkboxContainer.background = resolveDrawable(R.drawable.bkg_border_muted)
                checkboxContainer.paintBackground(
                    when {
                        model.selected && model.correct -> ifDarkLight(MNColor.color_5.toQuarterTransparent(), MNColor.fillSuccessSubtleColor)
                        else -> ifDarkLight(MNColor.grey_3.toQuarterTransparent(), MNColor.fillSelectedColor)
                    }
                )
            } else {
                // Clearing the background removes the border and tint left from an earlier
                // selected state.
                checkboxContainer.background = null
            }
        }
    }
}
