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

    override fun getLayoutResource(): Int = R.layout.component_external_onboarding_footer

    private val viewBinding by AutoComponentViewBinding(this, ComponentExternalOnboardingFooterBinding::bind)

    override fun onInitializeLayout(view: View) {
        viewBinding.backButton.setOnClickListener { model.signalBackClick() }
        viewBinding.nextButton.setOnClickListener { model.signalNextClick() }
        viewBinding.actionButton.setOnClickListener { model.signalActionClick() }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        viewBinding.backButton.visibility = if (model.isBackButtonVisible) View.VISIBLE else View.INVISIBLE
        viewBinding.backButton.isEnabled = model.isBackButtonEnabled

        viewBinding.actionButton.visibility = if (model.isActionButtonShown) View.VISIBLE else View.GONE
        viewBinding.actionButton.text = model.actionButtonText.get(viewContext)

        viewBinding.nextButton.visibility = if (model.isNextButtonVisible) View.VISIBLE else View.INVISIBLE
        viewBinding.nextButton.isEnabled = model.isNextButtonEnabled && !model.isNextButtonBusy
        // While busy the spinner takes the label's place.
        viewBinding.nextButton.text = if (model.isNextButtonBusy) "" else model.nextButtonText.get(viewContext)
        viewBinding.nextSpinner.visibility =
            if (model.isNextButtonVisible && model.isNextButtonBusy) View.VISIBLE else View.GONE
    }
}
