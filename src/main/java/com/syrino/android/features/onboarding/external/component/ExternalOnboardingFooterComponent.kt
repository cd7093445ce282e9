/*
 * Binds ExternalOnboardingFooterModel to its layout. Taps are forwarded to the model's signal
 * methods, which apply the busy and enabled rules. onPopulateView copies the model's flags and
 * texts into the views each time the view is populated.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentExternalOnboardingFooterBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The onboarding footer: back on the left, the optional action link, and next on the right with
 * its busy spinner.
 */
class ExternalOnboardingFooterComponent(model: ExternalOnboardingFooterModel) :
    BaseComponent<ExternalOnboardingFooterComponent, ExternalOnboardingFooterModel>(model) {

    /**
     * Layout inflated for this component; the binding below is bound to it.
     */
    override fun getLayoutResource(): Int = R.layout.component_external_onboarding_footer

    /**
     * Bound through AutoComponentViewBinding from the component's view rather than inflated here.
     */
    val binding by AutoComponentViewBinding(this, ComponentExternalOnboardingFooterBinding::bind)

    /**
     * Only forwards taps. Whether a tap does anything is decided in the model, for example next is
     * ignored while busy or disabled.
     */
    override fun onInitializeLayout(view: View) {
        binding.backButton.setOnClickListener { model.signalBackClick() }
        binding.nextButton.setOnClickListener { model.signalNextClick() }
        binding.actionButton.setOnClickListener { model.signalActionClick() }
    }

    /**
     * Nothing to do here; all the view state is set in onPopulateView.
     */
    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // INVISIBLE rather than GONE keeps the back button's space in the layout.
        binding.backButton.visibility = if (model.isBackButtonVisible) View.VISIBLE else View.INVISIBLE
        binding.backButton.isEnabled = model.isBackButtonEnabled

        // The action link is GONE when not shown, so it takes no space.
        binding.actionButton.visibility = if (model.isActionButtonShown) View.VISIBLE else View.GONE
        // After a failure the retry label replaces the model's action text.
        binding.actionButton.text =
            if (model.actionButtonShowingRetry) viewContext.getString(R.string.retry) else model.actionButtonText.get(viewContext)
        // Disabled while its action runs.
        binding.actionButton.isEnabled = !model.actionButtonBusy

        binding.nextButton.visibility = if (model.isNextButtonVisible) View.VISIBLE else View.INVISIBLE
        // Tapping is disabled while busy even if the model says enabled; for example enabled=true
        // and busy=true gives a disabled button.
        binding.nextButton.isEnabled = model.isNextButtonEnabled && !model.isNextButtonBusy
        // While busy the spinner takes the label's place.
        binding.nextButton.text = if (model.isNextButtonBusy) "" else model.nextButtonText.get(viewContext)
        // The spinner shows only for a visible, busy next button; a hidden next button never shows
        // it.
        binding.nextSpinner.visibility =
            if (model.isNextButtonVisible && model.isNextButtonBusy) View.VISIBLE else View.GONE
    }
}
