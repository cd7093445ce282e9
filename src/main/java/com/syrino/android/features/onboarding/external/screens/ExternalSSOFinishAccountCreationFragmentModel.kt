/*
 * Collects the first and last name the member must supply after SSO sign-in, then saves them to
 * the current user. Each keystroke in either field re-checks whether both are non-blank and
 * enables or disables Continue. Both Continue and the last-name editor action call
 * submitAccountDetails, which validates the names, writes them to User.current(), commits, and
 * calls goForward only on success. A sign-out button offers a way out of the flow instead.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.text.SecondaryTextButtonStyle
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentFocusedStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentWarningStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel

class ExternalSSOFinishAccountCreationFragmentModel(
    handler: SubscriptionHandler
) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen = ExternalOnboardingScreen.SSO_COMPLETION

    /**
     * No footer model is supplied, so Continue and sign-out, held by this model, are the screen's
     * only actions.
     */
    override val footerModel: ExternalOnboardingFooterModel? get() = null

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.setSubTitle(MNString.fromStringRes(R.string.set_up_your_ssologin))
    }

    /**
     * Both fields are themed from contextualNetwork and re-run updateContinueButtonState on every
     * text change, which keeps Continue in step with their contents.
     */
    var firstNameModel = EditModel().apply {
        defaultComponentStyle = ExternalEditComponentOnboardingStyle()
        focusedComponentStyle = ExternalEditComponentFocusedStyle()
        errorComponentStyle = ExternalEditComponentWarningStyle()
        inputStyle = EditComponentInputStyle.NAME
        hintText = MNString.fromStringRes(R.string.first_name)
        setThemeContext(contextualNetwork.theme, false)
        setTextChangeHandler { updateContinueButtonState() }
    }

    var lastNameModel = EditModel().apply {
        defaultComponentStyle = ExternalEditComponentOnboardingStyle()
        focusedComponentStyle = ExternalEditComponentFocusedStyle()
        errorComponentStyle = ExternalEditComponentWarningStyle()
        inputStyle = EditComponentInputStyle.NAME
        hintText = MNString.fromStringRes(R.string.last_name)
        setThemeContext(contextualNetwork.theme, false)
        setTextChangeHandler { updateContinueButtonState() }
        // Only the last-name field submits from the keyboard action, and that path skips
        // Continue's enabled state; this is why submitAccountDetails validates the fields again.
        setEditorActionHandler { this@ExternalSSOFinishAccountCreationFragmentModel.submitAccountDetails() }
    }

    val continueButtonModel = createPrimaryActionButtonModel(
        MNString.fromStringRes(R.string.btn_continue)
    ).apply {
        componentStyle = FillButtonStyle()
        onClickHandler = { submitAccountDetails() }
        clickAnalyticsEventModel = ClickAnalyticsEventModel
            .createEventModelWithIntermediateNetwork(ClickEvent.SIGN_UP, ObjectType.MEMBER_FUNNEL)
        // Starts disabled because both fields start with no text; markDirty asks for a redraw so
        // the disabled state shows.
        markEnabled(false)
        markDirty()
    }
    val signOutButtonModel = createSecondaryActionButtonModel(
        MNString.fromStringRes(R.string.btn_logout)
    ).apply {
        componentStyle = SecondaryTextButtonStyle()
        // Busy is set before signing out, and nothing in this model clears it.
        onClickHandler = {
            markBusy(true)
            ExternalOnboarding.signOut(handler)
        }
    }

    /**
     * Example: first name "Ana" and last name "  " gives a blank last name, so activationEnabled
     * is false and Continue stays disabled until real text is typed.
     */
    fun updateContinueButtonState() {
        val activationEnabled = firstNameModel.inputText.isNotBlank
                && lastNameModel.inputText.isNotBlank
        continueButtonModel.markEnabled(activationEnabled)
    }


    fun submitAccountDetails() {
        //validate user input
        for (model in listOf(firstNameModel, lastNameModel)) {
            if (model.inputText.isBlank) {
                Timber.e("Required field not filled out")
                model.leftMessageText = MNString.fromStringRes(R.string.error_empty_field)
                model.hasError = true
                model.markDirty()
                return
            }
        }
        // Clears any error left by an earlier failed submit on each field and redraws it before
        // the names are saved.
        for (model in listOf(firstNameModel, lastNameModel)) {
            model.hasError = false
            model.markDirty()
            if (model.inputText.isBlank) {
                model.leftMessageText = MNString.fromStringRes(R.string.error_empty_field)
                model.hasError = true
                model.markDirty()
                return
            }
        }

        //save updated data
        val user = User.current()
        // Both names are written to the user object first; they are not saved until commitChanges
        // below runs.
        user.setFirstName(firstNameModel.inputText.get(handler))
        user.setLastName(lastNameModel.inputText.get(handler))


        // Busy covers the whole commit, and both callbacks clear it; only the success callback
        // moves the flow forward, so on failure the member stays here with Continue usable again.
        continueButtonModel.markBusy(true)
        User.current()
            .commitChanges(
                handler,
                {
                    continueButtonModel.markBusy(false)
                    goForward()
                },
                { continueButtonModel.markBusy(false) }
            )
    }
}
