package com.syrino.android.features.onboarding.external.screens

import app.dispatch4.NameSuggestionConsumer
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.ui.components.text.TextComponent

/**
 * Screen that asks for a network name and offers footer actions that fill that name in.
 */
class ExternalNetworkNameFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkNameFragmentModel>() {
  private lateinit var nameInputComponent: EditComponent

  override fun canBodyScroll(): Boolean = false

  override fun onSetupComponents() {
    super.onSetupComponents()

    withHeaderHorizontalCenterGravity()
    addHeaderComponent(
        TextComponent(viewModel.headingTitleViewModel)
            .withTopMarginRes(R.dimen.grid_6)
            .withHorizontalMarginsRes(R.dimen.grid_1)
    )
    addHeaderComponent(
        TextComponent(viewModel.headingSubtitleViewModel)
            .withTopMarginRes(R.dimen.grid_1_5)
            .withHorizontalMarginsRes(R.dimen.grid_1)
    )

    nameInputComponent = EditComponent(viewModel.inputNameViewModel)
    withBodyCenterGravity()
    addBodyComponent(nameInputComponent)

    if (LocaleUtil.isEnglish(viewContext)) {
      // Only in English, focuses the field after 2000 ms, and only if it is still blank then, so
      // text the user has already entered is left alone.
      runWithDelay(2000L) {
        if (viewModel.inputNameViewModel.inputText.isBlank) {
          nameInputComponent.model.setFocused()
        }
      }
    }

    // Hides any keyboard left open by the previous screen; the delayed focus above may open it
    // again.
    AppUtil.hideKeyboard()
  }

  override fun onSetupViewModel(): ExternalNetworkNameFragmentModel = ExternalNetworkNameFragmentModel(this).apply {
    // The handler runs later, after onSetupComponents has set nameInputComponent, so the lateinit
    // field is ready by then.
    // The action button asks the server for a name suggestion (app.dispatch4.NameSuggestionConsumer).
    footerModel?.setOnActionClickHandler { NameSuggestionConsumer(this@ExternalNetworkNameFragment, 0).accept(it) }
  }

  /** A suggested name arrived: it fills the field (shown again, in place of what it held), which takes the focus. */
  fun onNameSuggested(name: String) {
    nameInputComponent.model.setInputText(name).markDirty()
    nameInputComponent.model.setFocused()
  }
}
