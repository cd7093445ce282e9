/*
 * View model for the email prompt: it owns the email field model, a footer whose Next button is
 * enabled only while the field has text, and an informer string with the report-problem link. In
 * the constructor, property initializers and the `init` block run in source order. So
 * `promptFooterModel` already exists when `init` pre-fills the email from
 * `ExternalOnboarding.userCredentials` and enables Next. An invalid pre-filled address shows the
 * error at once. Format validation itself happens elsewhere, when the keyboard closes in the
 * fragment or through the Next handler.
 */
package com.syrino.android.features.onboarding.external.screens

import ui.handlers.ActionConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class ExternalNetworkListPromptFragmentModel(handler: SubscriptionHandler) :
    BaseExternalAlertFragmentModel(handler) {

  /**
   * Assigned in `init`, after `promptFooterModel` is built, so the text handler can reach the
   * footer.
   */
  val emailInputModel: EditModel
  override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NETWORK_LIST_PROMPT
  val informerTextHtml: MNString
  override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
  /**
   * These overrides are getters returning fixed values: no title, no contextual network, and no
   * call-to-action or primary button models for this screen.
   */
  override val title: MNString get() = MNString.EMPTY
  override val sectionTitle: MNString get() = MNString.fromStringRes(R.string.request_network_list_section_title)
  override val sectionDescription: MNString get() = MNString.fromStringRes(R.string.request_network_list_section_description)
  override val contextualNetwork: Network get() = Network.EMPTY
  override val primaryCallToActionModel: ExternalCallToActionModel? get() = null
  override val secondaryCallToActionModel: ExternalCallToActionModel? get() = null
  override val primaryButtonModel: ButtonModel? get() = null

  /**
   * This is a getter, not a cached value. Each access fetches `super.headerModel` again, reruns
   * `onSetupHeaderModel` on it, and blanks both titles.
   */
  override val headerModel: ExternalOnboardingHeaderModel? get() =
      super.headerModel?.apply {
        super.onSetupHeaderModel(this)
        superTitle = MNString.EMPTY
        subTitle = MNString.EMPTY
      }

  // Built once from the base footer so later changes to it are kept
  private val promptFooterModel: ExternalOnboardingFooterModel? =
      super.footerModel?.apply {
        isNextButtonVisible = true
        // Next starts disabled. It is enabled only by a pre-filled email in `init` or by non-blank
        // typed text.
        isNextButtonEnabled = false
        nextButtonText = MNString.fromStringRes(R.string.member_funnel_btn_next)
        nextButtonClickAnalyticModel =
            ClickAnalyticsEventModel.createEventModelNoUserSession(
                ClickEvent.REQUEST_NETWORK_LIST,
                ObjectType.MEMBER_FUNNEL,
            )
        setOnNextClickHandler {
          // A valid email is stored in the shared credentials (the following screen reads it
          // from there) and the flow goes on; an invalid one shows the error
          // (ui.handlers.ActionConsumer, 9).
          ActionConsumer(this@ExternalNetworkListPromptFragmentModel, handler, 9).accept(it)
        }
      }

  /**
   * Returns the single instance built above, so flags set by `init`, the text handler and
   * `showInvalidEmailError` persist between accesses.
   */
  override val footerModel: ExternalOnboardingFooterModel? get() = promptFooterModel

  init {
    viewScreenAnalyticsEventModel =
        ViewScreenAnalyticsEventModel.createEventModelNoUserSession(
            ViewScreenEvent.FIND_NETWORKS_PROMPT,
            ObjectType.MEMBER_FUNNEL,
        )

    emailInputModel = createEmailEditComponentModel().let { model ->
      if (ExternalOnboarding.userCredentials.hasEmail()) {
        model.inputText = MNString.fromString(ExternalOnboarding.userCredentials.email)

        footerModel?.let {
          it.isNextButtonEnabled = true
          it.markDirty()
        }
      }

      // Only blankness is checked here. Typing "a" enables Next, and clearing the field disables
      // it.
      model.setTextChangeHandler {
        footerModel?.let { footer ->
          footer.isNextButtonEnabled = model.inputText.isNotBlank
          footer.markDirty()
        }
      }
      // 254 is the maximum length allowed for an email address.
      model.inputLimit = 254
      return@let model
    }

    // An empty field at startup shows no error, because both conditions must hold. A stored "abc"
    // would fail validation and show the error immediately.
    val emailAddress = emailInputModel.inputText.get(handler)
    if (!StringUtil.isValidEmailAddress(emailAddress) && emailInputModel.inputText.isNotBlank) {
      showInvalidEmailError()
    }

    // The report-problem link is passed as the format argument of the HTML informer string that
    // the fragment renders in its footer.
    informerTextHtml = MNString.fromStringRes(
        R.string.external_onboarding_email__informer_label,
        AppConfig.reportProblemLink,
    )
  }

  /**
   * Sets the error flag and message on the email field and disables Next, marking both models
   * dirty so the change is redrawn.
   */
  fun showInvalidEmailError() {
    Timber.d("Invalid Email Address")
    emailInputModel.apply {
      hasError = true
      leftMessageText = MNString.fromStringRes(R.string.external_onboarding_email__invalid_email_error)
    }.markDirty()

    footerModel?.let {
      it.isNextButtonEnabled = false
      it.markDirty()
    }
  }
}
