/*
 * View model for the sending screen: it holds the two label models, the spinner and the success
 * state, and it reads the email from the onboarding credentials once, at construction.
 * `checkEmailSentStatus` sends the request through `AppConfig.requestNetworkList` only while
 * `successState` is false. On success it reveals the lower label, stops the spinner, then sets the
 * state to true. On failure it shows the server error and goes back to the prompt. The screen has
 * no header or footer.
 */
package com.syrino.android.features.onboarding.external.screens

import app.compose.theme.createTextModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.utils.DialogUtil

class ExternalNetworkListSendingFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
  private val upperLabelModel: TextModel = createTextModel(R.style.Text_Label).apply {
    color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
    horizontalAnchor = HorizontalAlignment.CENTER
    text = MNString.fromStringRes(R.string.request_network_list_sending_title)
  }

  private val spinnerModel: FancySpinnerModel = FancySpinnerModel().apply {
    spin()
  }

  private val lowerLabelModel: TextModel = createTextModel(R.style.Text_Label).apply {
    color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
    horizontalAnchor = HorizontalAlignment.CENTER
    text = MNString.fromStringRes(R.string.request_network_list_sending_description)
    // Hidden until a successful send reveals it.
    invisible()
  }

  /**
   * Starts false, so the first `checkEmailSentStatus` call sends the request.
   */
  val successState = MutableLiveData(false)
  override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NETWORK_LIST_SENDING
  /**
   * Captured when the model is built, so a later change to the credentials is not sent.
   */
  var email: String = ExternalOnboarding.userCredentials.email

  val spinnerViewModel get() = spinnerModel

  val upperLabelViewModel get() = upperLabelModel

  val lowerLabelViewModel get() = lowerLabelModel

  val isSuccess: LiveData<Boolean> get() = successState

  override val footerModel: ExternalOnboardingFooterModel? get() = null

  override val headerModel: ExternalOnboardingHeaderModel? get() = null

  fun checkEmailSentStatus(subscriptionHandler: SubscriptionHandler) {
    // A null value would also skip sending, but the state only ever holds false or true here.
    if (isSuccess.value == false) {
      AppConfig.requestNetworkList(
          subscriptionHandler,
          email,
          {
            // The models are updated before `successState` changes, so observers see the label
            // shown and the spinner stopped.
            lowerLabelModel.show()
            lowerLabelModel.markDirty()
            spinnerModel.stop()
            successState.value = true
          },
          // A failure shows the server's error, then goes back to the prompt to try again.
          { DialogUtil.showError(it) { goBack() } }
      )
    } else {
      // On a resume after success, true is posted again instead of resending, so the observer
      // re-shows the lower label.
      successState.value = true
    }
  }
}
