/*
 * Shows a centered spinner and caption while the selected bundle is bought, with body scrolling
 * and navigation switched off. The purchase starts from onResume, and its success callback moves
 * the spinner on. The model's spinner handler then begins completion.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.text.TextComponent

class ExternalNonpaidPlanBuyFragment : BaseExternalOnboardingComponentFragment<ExternalNonpaidPlanBuyFragmentModel>()
{
    lateinit var spinnerComponent: FancySpinnerComponent

    override fun canBodyScroll(): Boolean = false

    override fun onResume() {
        super.onResume()
        // This runs on each resume, so every return to this screen starts the purchase call again.
        viewModel.executePurchaseAndContinue(this) { viewModel.spinnerViewModel.transition() }
    }

    override fun onSetupViewModel(): ExternalNonpaidPlanBuyFragmentModel {
        return ExternalNonpaidPlanBuyFragmentModel(this)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setCanNavigate(false)
        withBodyCenterGravity()
        spinnerComponent = FancySpinnerComponent(viewModel.spinnerViewModel).apply {
            addBodyComponent(this)
        }
        // The caption is added after the spinner, so it sits below it with large top padding.
        TextComponent(viewModel.titleViewModel).apply {
            withTopPaddingRes(R.dimen.padding_large)
            addBodyComponent(this)
        }
    }

}
