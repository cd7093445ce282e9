/*
 * Binds ExternalOnboardingHeaderModel to its layout. A tap anywhere on the header goes to the
 * model. Each time the view is populated it picks the drawable or the url for the avatar and hides
 * blank titles.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.View
import coil.load
import com.syrino.android.R
import com.syrino.android.databinding.ComponentExternalOnboardingHeaderBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The onboarding header: avatar, super title and subtitle; empty titles are hidden.
 */
class ExternalOnboardingHeaderComponent(model: ExternalOnboardingHeaderModel) :
    BaseComponent<ExternalOnboardingHeaderComponent, ExternalOnboardingHeaderModel>(model) {

    /**
     * Layout the binding below is bound to.
     */
    override fun getLayoutResource(): Int = R.layout.component_external_onboarding_header

    /**
     * Bound lazily from the component's view.
     */
    private val viewBinding by AutoComponentViewBinding(this, ComponentExternalOnboardingHeaderBinding::bind)

    override fun onInitializeLayout(view: View) {
        // The whole header view is the click target.
        view.setOnClickListener { model.signalClick() }
    }

    /**
     * Nothing to do; the content is set in onPopulateView.
     */
    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // A non-zero drawable id takes precedence; the model's setters clear the other source when
        // one is set.
        if (model.avatarResId != 0) {
            viewBinding.avatar.setImageResource(model.avatarResId)
        } else {
            // Loaded with Coil when no drawable id is set.
            viewBinding.avatar.load(model.avatarUrl)
        }

        // Resolved with the view context so resource-based strings are read in the current locale.
        val superTitle = model.superTitle.get(viewContext)
        viewBinding.superTitle.text = superTitle
        // Blank, such as MNString.EMPTY or only whitespace, is GONE so it takes no space.
        viewBinding.superTitle.visibility = if (superTitle.isBlank()) View.GONE else View.VISIBLE

        val subTitle = model.subTitle.get(viewContext)
        viewBinding.subTitle.text = subTitle
        // Same rule as the super title.
        viewBinding.subTitle.visibility = if (subTitle.isBlank()) View.GONE else View.VISIBLE
    }
}
