package com.syrino.android.features.welcomechecklist.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentWelcomeProgressBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The member's progress through the welcome checklist: a bar and "done of total".
 */
class WelcomeProgressComponent(model: WelcomeProgressModel) : BaseComponent<WelcomeProgressComponent, WelcomeProgressModel>(model) {
    private val binding: ComponentWelcomeProgressBinding by AutoComponentViewBinding(this) { ComponentWelcomeProgressBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_welcome_progress

    override fun onInitializeLayout(view: View) {
        binding.root.setOnClickListener { model.signalClick() }
    }

    override fun onPopulateView() {
        binding.progressBar.progress = model.progress
        binding.progressText.text = "${model.completedCount}/${model.totalCount}"
    }
}
