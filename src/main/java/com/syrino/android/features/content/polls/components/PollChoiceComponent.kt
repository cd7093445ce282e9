/*
 * Provides one editable poll choice whose text is kept in model.choice.text. During layout setup a
 * watcher copies every edit into the model. The input's background is also given a 1dp border
 * whose color depends on focus. Each populate caps the input at AppConfig.maximumChoiceTextLength
 * and fills it from the model. If the background is not a GradientDrawable, only the border
 * styling is skipped and the watcher still works.
 */
package com.syrino.android.features.content.polls.components

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentPollChoiceBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class PollChoiceComponent(model: PollChoiceModel) : BaseComponent<PollChoiceComponent, PollChoiceModel>(
    model
) {

    private val b by AutoComponentViewBinding(this) { ComponentPollChoiceBinding.bind(it) }

    override fun onInitializeLayout(view: View) {
        b.choiceInput.addAfterTextChangedWatcher { model.choice.text = it.toString() }
        // The safe cast returns early for other drawable types, so the watcher added above stays
        // attached either way.
        val gradientDrawable = b.choiceInput.background as? GradientDrawable ?: return
        // Both states require enabled. A negative attribute means "not focused", which maps to the
        // grey or placeholder color, while the focused state takes the current network theme's
        // button color.
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_focused), intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused)),
            intArrayOf(ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder).get(view), Network.current().theme.buttonColor.get(view)))

        // Applying a ColorStateList as the stroke lets the border color follow focus changes with
        // no further code.
        gradientDrawable.setStroke(resolveDimen(R.dimen.one_dp), colorStateList)
    }

    override fun getLayoutResource(): Int = R.layout.component_poll_choice

    override fun onPopulateView() {
        b.choiceInput.apply {
            // Set on every populate, so a changed AppConfig limit takes effect the next time the
            // view is populated.
            maxLength = AppConfig.maximumChoiceTextLength
            setText(model.choice.text)
        }
    }

    override fun onRenderLayout() { }

}
