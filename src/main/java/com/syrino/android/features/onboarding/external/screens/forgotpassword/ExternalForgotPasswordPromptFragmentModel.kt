/*
 * Holds the state behind the forgot-password prompt. The email field is prefilled from
 * ExternalOnboarding.userCredentials and calls refresh() on every text change, which enables Next
 * only for a valid address. Next copies the typed email back into the shared credentials, records
 * success and forces navigation to FORGOT_PASSWORD_SENDING, which sends the request with those
 * credentials. Properties initialize in declaration order, so emailInputModel must stay above
 * footerModel, which reads it.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import app.compose.theme.createTextModel

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

class ExternalForgotPasswordPromptFragmentModel(
        handler: SubscriptionHandler
) : BaseExternalOnboardingComponentFragmentModel(handler) {

    val emailInputModel: EditModel = createEmailEditComponentModel()
        .also { model ->
            // Copy input text from credentials if it already exists
            ExternalOnboarding.userCredentials.let { userCredentials ->
                if (userCredentials.email.isNotBlankOrNull()) {
                    // The prefill runs before the change handler is installed, so it does not call
                    // refresh() during construction while footerModel is still unassigned.
                    model.setInputText(MNString.fromString(userCredentials.email))
                }
            }
            model.setTextChangeHandler { refresh() }
        }

    val contactSupportModel: TextModel = createTextModel(R.style.TextAppearance_MightyNetworks_Footnote_Medium)
        .apply {
            setColor(ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor))
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            setHtmlText(true)
            setHtmlLinkUsingThemeContext(false)
            setText(
                    MNString.fromStringRes(
                            R.string.contact_support_label,
                            AppConfig.reportProblemLink
                    )
            )
        }

    /** Next is enabled while the field holds a valid email address. */
    fun refresh() {
        footerModel?.apply {
            // Re-evaluated on each text change, and markDirty follows so the footer picks up the
            // new enabled state.
            setNextButtonEnabled(StringUtil.isValidEmailAddress(emailInputModel.inputText.get(handler.viewContext)))
            markDirty()
        }
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.setSubTitle(MNString.fromStringRes(R.string.onboarding_forgot_password))
    }

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT

    /**
     * Starts from the base footer and stays null if the base has none, in which case refresh()
     * also does nothing. The initial enabled state uses the same check as refresh(). A prefilled
     * valid email therefore shows Next enabled at once, while a blank one leaves it disabled until
     * a valid address is typed.
     */
    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.apply {
        setNextButtonVisible(true)
        setNextButtonEnabled(StringUtil.isValidEmailAddress(emailInputModel.inputText.get(handler.viewContext)))
        setNextButtonText(MNString.fromStringRes(R.string.onboarding_send_forgot_password_link))
        setOnNextClickHandler {
            // Copy intermediate credentials email address from email box
            ExternalOnboarding.userCredentials.email = emailInputModel.inputText.get(handler.viewContext)
            ExternalOnboarding.trackPageSuccess(screen)
            ExternalOnboarding.forceGoToScreen(screen = ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING)
        }
    }
}
