/*
 * Inflates the note's layout and wires its close button. A tap first notifies the model's listener
 * and then calls toggleGone(true) on the model.
 */
package com.syrino.android.features.welcomechecklist.components

import android.view.View
import app.actions9.TargetedAction
import com.syrino.android.R
import com.syrino.android.databinding.ComponentWelcomeDetailBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A note explaining the welcome checklist; closing it hides it for good for the member.
 */
class WelcomeDetailComponent(model: WelcomeDetailModel) : BaseComponent<WelcomeDetailComponent, WelcomeDetailModel>(model) {
    private val binding: ComponentWelcomeDetailBinding by AutoComponentViewBinding(this) { ComponentWelcomeDetailBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_welcome_detail

    override fun onInitializeLayout(view: View) {
        binding.closeButton.setOnClickListener {
            // The listener runs before toggleGone, so it still sees the note in its shown state.
            model.signalOnCloseButtonClick()
            model.toggleGone(true)
        }
    }
}
