/*
 * Specializes the full Compose screen for external onboarding: its analytics screen event and its
 * footer come from the view model, and its theme sends theme events to the same back handler that
 * closes this screen.
 */
package com.syrino.android.ui.fragments.compose

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooter
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import androidx.compose.runtime.Composable

abstract class BaseExternalOnboardingComposeFragment<T : BaseExternalOnboardingComposeFragmentModel<T>> : FullComposeFragment<T>() {

  override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel? get() =
    viewModel.viewScreenAnalyticsEventModel

  @Composable
  override fun Theme(content: @Composable () -> Unit) {
    MNTheme(
      true,
      onEvent = ::handleMNEvent,
    ) {
      content()
    }
  }

  @Composable
  override fun Footer() {
    // No footer is drawn when the view model has no footer model.
    viewModel.footerModel?.also {
      ExternalOnboardingFooter(model = it)
    }
  }
}
