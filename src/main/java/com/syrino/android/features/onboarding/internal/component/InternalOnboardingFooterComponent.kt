/*
 * Draws the onboarding footer from its model and sends button taps back to it. Taps are wired once
 * in onInitializeLayout to signalBackClick and signalNextClick. Each populate then reads the
 * model's visibility, enabled, busy and text fields and sets the back button, the next button and
 * the spinner from them.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalOnboardingFooterBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The internal onboarding footer: back on the left, next on the right with its busy spinner.
 */
class InternalOnboardingFooterComponent(model: InternalOnboardingFooterModel) :
    BaseComponent<InternalOnboardingFooterComponent, InternalOnboardingFooterModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_internal_onboarding_footer

    val binding by AutoComponentViewBinding(this, ComponentInternalOnboardingFooterBinding::bind)

    override fun onInitializeLayout(view: View) {
        binding.backButton.setOnClickListener { model.signalBackClick() }
        binding.nextButton.setOnClickListener { model.signalNextClick() }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // INVISIBLE rather than GONE keeps a hidden button's space in the layout.
        binding.backButton.visibility = if (model.isBackButtonVisible) View.VISIBLE else View.INVISIBLE
        binding.nextButton.visibility = if (model.isNextButtonVisible) View.VISIBLE else View.INVISIBLE
        // A busy button is disabled even when the model says enabled, so it can't be tapped again
        // while its work runs.
        binding.nextButton.isEnabled = model.isNextButtonEnabled && !model.isNextButtonBusy
        binding.nextButton.text = if (model.isNextButtonBusy) "" else model.nextButtonText.get(viewContext)
        // Example: visible and busy gives a disabled, blank button with the spinner over it; busy
        // but hidden shows neither.
        binding.nextSpinner.visibility =
            if (model.isNextButtonVisible && model.isNextButtonBusy) View.VISIBLE else View.GONE
    }
}
