/*
 * Shows the payment success screen: a centered, non-scrolling body with the model's spinner and
 * title, plus a one-second delayed advance on every resume. Because the model advances only once,
 * whichever of this delay and the spinner's checked-state handler fires first moves on, and the
 * other does nothing.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.text.TextComponent

class ExternalPaymentSuccessFragment :
    BaseExternalOnboardingComponentFragment<ExternalPaymentSuccessFragmentModel>() {
    private lateinit var spinnerComponent: FancySpinnerComponent

    override fun onResume() {
        super.onResume()

        // Wait 1 second before continuing
        runWithDelay(1000L) { viewModel.advanceToNextState() }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        withBodyCenterGravity()

        spinnerComponent = FancySpinnerComponent(viewModel.spinnerViewModel)
        addBodyComponent(spinnerComponent)
        addBodyComponent(
            TextComponent(viewModel.titleViewModel).apply {
                withTopPaddingRes(R.dimen.gutter_jumbo)
            },
        )
    }

    override fun onSetupViewModel() = ExternalPaymentSuccessFragmentModel(this)

    override fun canBodyScroll() = false
}
