/*
 * Shows the sending screen: a centered, non-scrolling body with an upper label, a spinner and a
 * lower label, all backed by the view model. Each `onResume` asks the view model to send the
 * network-list request, or to confirm it was already sent. The fragment then reacts to `isSuccess`
 * by showing the lower label or keeping the spinner running.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.text.TextComponent

class ExternalNetworkListSendingFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkListSendingFragmentModel>() {
  lateinit var spinnerComponent: FancySpinnerComponent
  lateinit var lowerLabelComponent: TextComponent

  override fun canBodyScroll(): Boolean = false

  override fun onResume() {
    super.onResume()
    // Runs on every resume. The model sends the request only while it has not succeeded yet.
    viewModel.checkEmailSentStatus(this)
  }

  override fun onSetupComponents() {
    super.onSetupComponents()
    withBodyCenterGravity()

    addBodyComponent(
        TextComponent(viewModel.upperLabelViewModel)
            .withBottomMarginRes(R.dimen.grid_3_5)
    )

    spinnerComponent = FancySpinnerComponent(viewModel.spinnerViewModel).apply {
      model.spin()
    }
    addBodyComponent(spinnerComponent)

    lowerLabelComponent = TextComponent(viewModel.lowerLabelViewModel)
        .withTopMarginRes(R.dimen.grid_3_5)
        .withHorizontalMarginsRes(R.dimen.grid_1)

    addBodyComponent(lowerLabelComponent)

    // Bound to `viewLifecycleOwner`, so the observer also gets the current value when it starts.
    // The initial false keeps the spinner running, and true reveals the lower label.
    viewModel.isSuccess.observe(viewLifecycleOwner) { isSuccess ->
      if (isSuccess) {
        lowerLabelComponent.model.show()
      } else {
        spinnerComponent.model.spin()
      }
    }
  }

  override fun onSetupViewModel(): ExternalNetworkListSendingFragmentModel {
    return ExternalNetworkListSendingFragmentModel(this)
  }
}
