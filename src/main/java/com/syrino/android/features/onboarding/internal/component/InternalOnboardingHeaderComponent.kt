/*
 * Draws the onboarding header from its model: the first avatar URL is loaded into the avatar image
 * with Coil, and both titles are resolved against the view's context and hidden when blank. A tap
 * anywhere on the header goes to the model's signalClick.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.View
import coil.load
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalOnboardingHeaderBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The internal onboarding header: the bundle's avatar, its name and the screen's subtitle; empty
 * titles are hidden.
 */
class InternalOnboardingHeaderComponent(model: InternalOnboardingHeaderModel) :
    BaseComponent<InternalOnboardingHeaderComponent, InternalOnboardingHeaderModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_internal_onboarding_header

    private val viewBinding by AutoComponentViewBinding(this, ComponentInternalOnboardingHeaderBinding::bind)

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Only the first URL is shown; an empty list passes null.
        viewBinding.avatar.load(model.avatarUrls.firstOrNull())

        val superTitle = model.superTitle.get(viewContext)
        viewBinding.superTitle.text = superTitle
        // isBlank treats whitespace-only text as empty, so a title made only of spaces is hidden
        // too, and GONE gives up its space.
        viewBinding.superTitle.visibility = if (superTitle.isBlank()) View.GONE else View.VISIBLE

        val subTitle = model.subTitle.get(viewContext)
        viewBinding.subTitle.text = subTitle
        viewBinding.subTitle.visibility = if (subTitle.isBlank()) View.GONE else View.VISIBLE
    }
}
