/*
 * Builds the email prompt screen of the external onboarding flow: the header is hidden, the body
 * holds an email field and a text button, and the footer holds an HTML disclaimer above the base
 * footer. The email field shares `emailInputModel` with the view model, so typing there drives the
 * view model's text handler that toggles the Next button. When the keyboard closes, the entered
 * text is checked. An invalid address clears the field, disables Next and shows the error through
 * `showInvalidEmailError`.
 */
package com.syrino.android.features.onboarding.external.screens

import app.compose.theme.createTextModel
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.text.SecondaryTextButtonStyle
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.utils.KeyboardHandler

class ExternalNetworkListPromptFragment : BaseExternalAlertFragment() {

  private lateinit var informerComponent: TextComponent

  override fun onSetupComponents() {
    super.onSetupComponents()

    // The header model is kept but made invisible, so the screen starts directly with the body.
    headerComponent?.model?.invisible()

    // The cast holds only if `onSetupViewModel` returned an
    // `ExternalNetworkListPromptFragmentModel`, which its own cast enforces.
    addBodyComponent(
        EditComponent((viewModel as ExternalNetworkListPromptFragmentModel).emailInputModel)
          .withTopPaddingRes(R.dimen.grid_2)
          .withBottomMarginRes(R.dimen.grid_5)
    )

    addBodyComponent(
        ButtonComponent(
            ButtonModel().apply {
              this.buttonText = MNString.fromStringRes(R.string.next_onboarding)
              this.componentStyle = SecondaryTextButtonStyle()
              this.iconResId = R.drawable.chatbot_readmore_arrow
              this.iconAlignment = HorizontalAlignment.RIGHT
              setOnClickHandler { }
            }
        ).withTopMarginRes(R.dimen.grid_5)
    )

    // The listener is registered with this fragment as the subscription handler, and
    // `requireView()` means this must run after the view exists.
    KeyboardHandler.bindKeyboardListener(
        view = requireView(),
        subscriptionHandler = this,
        listener = { isVisible -> if (!isVisible) {
          val model = viewModel as ExternalNetworkListPromptFragmentModel
          model.emailInputModel.let {
            // The check runs only when the keyboard hides (`isVisible` is false). Any text the
            // validator rejects, say "abc", is wiped, Next is disabled, and the error message is
            // shown.
            if (!StringUtil.isValidEmailAddress(it.inputText.get(this))) {
              it.inputText = MNString.EMPTY
              model.footerModel?.isNextButtonEnabled = false
              // The model is marked dirty so the cleared text is redrawn.
              it.markDirty()
              model.showInvalidEmailError()
            }
          }
        } }
    )
  }

  override fun onSetupFooterComponents() {
    // Kept in a field, but it is only used here to add the component to the footer.
    informerComponent = TextComponent(
        createTextModel(R.style.Text_Disclaimer).apply {
          color = ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor)
          horizontalAnchor = HorizontalAlignment.CENTER
          isHtmlLinkUsingThemeContext = false
          htmlText = true
          text = (viewModel as ExternalNetworkListPromptFragmentModel).informerTextHtml
        }
    ).withBottomPaddingRes(R.dimen.grid_2)

    // The informer is added before `super.onSetupFooterComponents()` runs, so it comes ahead of
    // whatever the base adds.
    addFooterComponent(informerComponent)

    super.onSetupFooterComponents()
  }

  /**
   * The strategy builds the model for `NETWORK_LIST_PROMPT`. The cast throws if it returns any
   * other type.
   */
  override fun onSetupViewModel(): ExternalNetworkListPromptFragmentModel {
    return strategy.createViewModel(
        handler = this,
        targetScreen = ExternalOnboardingScreen.NETWORK_LIST_PROMPT,
    ) as ExternalNetworkListPromptFragmentModel
  }
}
