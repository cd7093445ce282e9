/*
 * Builds the models for the external sign-up screen: first name, last name, email and password
 * fields, a create-account button, terms and sign-in texts, and entry points for social sign-in.
 * Each password keystroke clears the password message, re-checks that all four fields hold text
 * and runs a delayed strength rating through NetworkPresenter. Pressing Create Account or the
 * keyboard's Done action goes through validateAndSubmit, which first makes sure the current
 * password has been rated, then checks the names, the email, the length and the rating in that
 * order. Only when all checks pass are the entries copied into ExternalOnboarding.userCredentials
 * and the subclass's onSignUpButtonPressed run.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import app.compose.theme.createTextModel
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.style.DisabledFillButtonStyle
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.PushToFragmentTransaction
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.ExternalFacebookSignInHandler
import com.syrino.android.features.onboarding.external.ExternalGoogleSignInHandler
import com.syrino.android.features.onboarding.external.ExternalLinkedInSignInHandler
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.extensions.buildCreateAccountTermsText
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentFocusedStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentSuccessStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentWarningStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import timber.log.Timber

/**
 * Subclasses supply the three social button models and the actual sign-up action; this base owns
 * field state, validation and password rating.
 */
abstract class ExternalSignUpFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    /**
     * Open hook with an empty body; subclasses may override it, and nothing in this class calls
     * it.
     */
    open fun onComponentsCreated() {}
    /**
     * Set only by validateAndSubmit, just before it requests a rating, and reset to null when a
     * rating request fails; the delayed rating from typing leaves it untouched, so a submit after
     * typing always rates again.
     */
    var ratedPassword: String? = null
    /** The password text last sent for rating (a change restarts the rating delay). */
    val lastPasswordText: String? get() = ratedPassword
    /**
     * Latest server rating; cleared at the start of every ratePassword call, so a stale rating is
     * never paired with newer text.
     */
    var passwordStrength: PasswordStrengthData? = null
    private val disabledButtonStyle = DisabledFillButtonStyle()
    private val enabledButtonStyle = FillButtonStyle()
    /**
     * RATE_PASSWORD_DELAY of 500 becomes the Long delay; the delayed rating passes an empty
     * completion, so it only refreshes the message and button state.
     */
    val passwordRatingDelay = MNDelayed(RATE_PASSWORD_DELAY.toLong()) { ratePassword {} }

    abstract val facebookSignInButtonModel: ExternalSocialSignInButtonModel
    abstract val googleSignInButtonModel: ExternalSocialSignInButtonModel
    abstract val linkedInSignInButtonModel: ExternalSocialSignInButtonModel
    abstract fun onSignUpButtonPressed()

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SIGN_UP

    //region Analytics
    val socialSignUpClickAnalyticModel: ClickAnalyticsEventModel = ClickAnalyticsEventModel.createEventModelWithIntermediateNetwork(ClickEvent.SOCIAL_SIGN_UP, ObjectType.MEMBER_FUNNEL)
    /**
     * Built for the intermediate network, like both click events in this class.
     */
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel = ViewScreenAnalyticsEventModel.createEventModelWithIntermediateNetwork(ViewScreenEvent.SIGN_UP, ObjectType.MEMBER_FUNNEL)
    //endregion

    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.also {
        // Hides the footer supplied by the base class; a null footer stays null.
        it.gone()
    }

    //region Component Models
    val firstName: EditModel = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.hint_first_name)
        inputStyle = EditComponentInputStyle.NAME
        defaultComponentStyle = ExternalEditComponentOnboardingStyle()
        focusedComponentStyle = ExternalEditComponentFocusedStyle()
        errorComponentStyle = ExternalEditComponentWarningStyle()
        imeOptions = EditComponentImeOptions.ACTION_NEXT
        // The handler yields lastName, the next model in the first, last, email, password Next
        // chain.
        editorActionHandler { lastName }
        // Prefilled from the base model's stored user data, as are the last name and email below.
        inputText = getUserFirstName()
        setThemeContext(contextualNetwork.theme, false)
        // Passing true makes leaving this field re-run validateFields.
        onFocusChangedHandler { hasFocus -> onFieldFocusChanged(hasFocus, true) }
    }
    val lastName: EditModel = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.last_name)
        inputStyle = EditComponentInputStyle.NAME
        defaultComponentStyle = ExternalEditComponentOnboardingStyle()
        focusedComponentStyle = ExternalEditComponentFocusedStyle()
        errorComponentStyle = ExternalEditComponentWarningStyle()
        imeOptions = EditComponentImeOptions.ACTION_NEXT
        editorActionHandler { emailModel }
        inputText = getUserLastName()
        setThemeContext(contextualNetwork.theme, false)
        onFocusChangedHandler { hasFocus -> onFieldFocusChanged(hasFocus, true) }
    }
    val emailModel = createEmailEditComponentModel().apply {
        imeOptions = EditComponentImeOptions.ACTION_NEXT
        editorActionHandler { passwordModel }
        onFocusChangedHandler { hasFocus -> onFieldFocusChanged(hasFocus, true) }
        inputText = getUserEmailAddress()
    }
    val passwordModel = createPasswordEditComponentModel().apply {
        defaultComponentStyle = ExternalEditComponentOnboardingStyle()
        focusedComponentStyle = ExternalEditComponentFocusedStyle()
        errorComponentStyle = ExternalEditComponentWarningStyle()
        successComponentStyle = ExternalEditComponentSuccessStyle()
        // Runs on each change: the old message goes first, the button state is recomputed, and a
        // rating is queued through passwordRatingDelay.
        textChangeHandler { _ ->
            hideError()
            validateFields()
            passwordRatingDelay.run()
        }
        imeOptions = EditComponentImeOptions.ACTION_DONE
        // Done on the last field submits directly instead of moving on.
        editorActionHandler { hideKeyboardAndHandleSubmit() }
        onFocusChangedHandler { hasFocus ->
            onFieldFocusChanged(hasFocus, false)
        }
    }
    val termsTextModel = createTextModel(R.string.create_account_terms_format).apply {
        color = ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor)
        horizontalAnchor = HorizontalAlignment.CENTER
        setMaxLines(4)
        isHtmlText = true
        isHtmlLinkUsingThemeContext = false
        // Terms text is built for Network.intermediate(), replacing the format string given to
        // createTextModel.
        text = buildCreateAccountTermsText(Network.intermediate())
    }
    val createAccountButtonModel = createPrimaryActionButtonModel(MNString.fromStringRes(R.string.create_account)).apply {
        componentStyle = FillButtonStyle()
        // Pressing the button takes the same path as the keyboard Done action, minus hiding the
        // keyboard.
        setOnClickHandler { validateAndSubmit { onSignUpButtonPressed() } }
        clickAnalyticsEventModel = ClickAnalyticsEventModel.createEventModelWithIntermediateNetwork(ClickEvent.SIGN_UP, ObjectType.MEMBER_FUNNEL)
        // Starts disabled; validateFields or validateAndSubmit enable it later.
        markEnabled(false)
        markDirty()
    }
    val signInTextModel: TextModel = createTextModel(R.string.create_account_footer_text).apply {
        color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
        horizontalAnchor = HorizontalAlignment.CENTER
        isHtmlText = true
        isHtmlLinkUsingThemeContext = false
        // With link clicks disabled, the click handler below covers the whole text and opens the
        // sign-in screen.
        isHtmlLinkClickEnabled = false
        text = MNString.fromStringRes(R.string.already_have_an_account_sign_in)
        setOnClickHandler {
            PushToFragmentTransaction().toTag(ExternalOnboardingScreen.SIGN_IN).execute()
        }
    }
    val informerContainerModel: ContainerModel = ContainerModel().apply {
        setInformerColor()
    }
    /**
     * Always returns MNString.EMPTY.
     */
    val informerTextHtml : MNString
        get() {
           return MNString.EMPTY
        }

    //endregion

    //region Fields
    /** Leaving a name or email field (validate true) re-checks the fields; the password is checked as it is typed. */
    fun onFieldFocusChanged(hasFocus: Boolean, validate: Boolean) {
        // Gaining focus never triggers a check.
        if (!hasFocus && validate) validateFields()
    }

    fun hideError() {
        // Chained setters end in markDirty so the cleared message is redrawn.
        passwordModel.setLeftMessageText(MNString.EMPTY).setHasError(false).markDirty()
    }

    /** Create Account is enabled once every field holds text. */
    fun validateFields() {
        // Example: names and email filled but password blank gives none false, so the button stays
        // disabled; this checks only presence, not format or strength.
        createAccountButtonModel.markEnabled(listOf(firstName, lastName, emailModel, passwordModel).none { it.inputText.isBlank })
    }

    fun onGoogleSignUpButtonPressed() = ExternalGoogleSignInHandler.requestSignInIntent()

    fun onFacebookSignUpButtonPressed() = ExternalFacebookSignInHandler.requestSignIn()

    fun onLinkedInSignUpButtonPressed() = ExternalLinkedInSignInHandler.requestSignIn()

    /** After sign-up: with strict privacy the member must accept the terms popup, else the press is tried again. */
    fun onValidateResponse(onSuccess: () -> Unit, onFailure: () -> Unit) =
        ExternalOnboarding.checkStrictPrivacy(MNAction { onSuccess() }, MNAction { onFailure() })

    fun hideKeyboardAndHandleSubmit() {
        AppUtil.hideKeyboard()
        validateAndSubmit { onSignUpButtonPressed() }
    }
    //endregion

    //region Submission
    fun validateAndSubmit(callback: MNAction) {
        // Re-rate password if it's changed.
        if (!passwordModel.inputText.isBlank && passwordModel.inputText.get(handler) != ratedPassword) {
            passwordRatingDelay.cancel()
            ratedPassword = passwordModel.inputText.get(handler)
            ratePassword { validateAndSubmit(callback) }
            return
        }

        // Busy while checking; every failing branch falls through to the disable and idle at the
        // end.
        createAccountButtonModel.markBusy(true)
        // Clears earlier messages on the name and email fields; the password message is left for
        // its own branches.
        listOf(firstName, lastName, emailModel).forEach {
            it.leftMessageText = MNString.EMPTY
            it.markDirty()
        }
        createAccountButtonModel.markEnabled(true).markDirty()

        // Only the first blank name is flagged: with both blank, just firstName shows the required
        // message.
        val emptyField = listOf(firstName, lastName).firstOrNull { it.inputText.isBlank }
        if (emptyField != null) {
            emptyField.leftMessageText = MNString.fromStringRes(R.string.field_required)
            emptyField.hasError = true
            emptyField.markDirty()

            Timber.e("Required field not filled out")
        } else if (!StringUtil.isValidEmailAddress(emailModel.inputText.get(handler))) {
            // Email address is not valid
            emailModel.leftMessageText = MNString.fromStringRes(R.string.warning_invalid_email)
            emailModel.hasError = true
            emailModel.markDirty()

            Timber.e("Invalid Email Address")
        } else if (passwordModel.inputText.get(handler).length < AppConfig.minimumPasswordLength) {
            passwordModel.leftMessageText = MNString.fromStringRes(R.string.warning_min_password_length_exception, AppConfig.minimumPasswordLength)
            passwordModel.hasError = true
            passwordModel.markPropertyChanged(EditModel.PROPERTY_LEFT_MESSAGE)

            Timber.e("Invalid Password Length")
        } else if (passwordStrength != null) {
            // A reject counts only if it was given for the exact text now in the field.
            if (passwordModel.inputText.get(handler) == ratedPassword
                && passwordStrength?.reject == true
            ) {
                passwordModel
                    .setLeftMessageText(MNString.fromString(passwordStrength!!.strength ?: String.empty()))
                    .setHasError(true)
                    .markPropertyChanged(EditModel.PROPERTY_LEFT_MESSAGE)

                Timber.e("Password Too Weak")
            } else {
                AppUtil.hideKeyboard()
                // What the member entered is what the sign-up (or the network creation after it) sends.
                val credentials = ExternalOnboarding.userCredentials
                credentials.setFirstName(firstName.inputText.get(handler))
                credentials.setLastName(lastName.inputText.get(handler))
                credentials.setEmail(emailModel.inputText.get(handler))
                credentials.setPassword(passwordModel.inputText.get(handler))
                // Returns before the final lines so the button stays busy and enabled while the
                // sign-up runs.
                callback.run()
                return
            }
        }

        // Reached by every failed check.
        createAccountButtonModel.markEnabled(false)
        createAccountButtonModel.markIdle()
    }

    // Updates the password field's message with the rated strength
    fun refreshPasswordStrengthMessage() {
        // Nothing to show until a rating has arrived.
        if (this.passwordStrength == null) return

        val strengthData = this.passwordStrength!!

        // A "weak" result in any letter case shows the minimum-length warning; any other strength
        // text is shown as the server sent it.
        val displayPassword = if (strengthData.strength.lowercase() == "weak") {
            MNString.fromStringRes(R.string.warning_min_password_length_exception, AppConfig.minimumPasswordLength)
        } else {
            MNString.fromString(strengthData.strength)
        }

        this.passwordModel.setLeftMessageText(displayPassword).apply {
            // Success styling and the error flag are always opposites, both taken from the rating
            // status.
            this.isSuccessfullyValidated = ExternalPasswordStrength.isSufficientStrength(strengthData.status)
            this.setHasError(!this.isSuccessfullyValidated)
        }
    }

    /**
     * Requests a strength rating for the current password
     */
    fun ratePassword(onComplete: MNAction) {
        // If the password is empty, remove the message
        passwordStrength = null
        val password = passwordModel.inputText.get(handler)

        // Empty text needs no request: the button is disabled, the message cleared and onComplete
        // never runs.
        if (password.isEmpty()) {
            createAccountButtonModel.markEnabled(false)
            passwordModel.apply {
                this.setLeftMessageText(MNString.EMPTY)
                    .setHasError(false)
                    .setSuccessfullyValidated(false)
                    .markPropertyChanged(EditModel.PROPERTY_LEFT_MESSAGE)
            }
            return
        }

        NetworkPresenter.ratePassword(handler,
            emailModel.inputText.get(handler),
            password,
            { passwordStrengthData ->
                if (passwordModel.inputText.get(handler) == password) {
                    this.passwordStrength = passwordStrengthData
                    refreshPasswordStrengthMessage()
                    // Re-checks the fields once the rating has arrived.
                    validateFields()
                    onComplete.run()
                }
            },
            { ratedPassword = null })
    }
    //endregion

    //region Header Model
    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)

        // Keeps the base header setup and sets the subtitle to the create-account string.
        model.setSubTitle(MNString.fromStringRes(R.string.create_account))
    }
    //endregion

    companion object {
        /**
         * Milliseconds, once converted to Long for MNDelayed.
         */
        private const val RATE_PASSWORD_DELAY = 500
    }

}
