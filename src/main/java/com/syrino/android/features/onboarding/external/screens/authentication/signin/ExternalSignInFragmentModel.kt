/*
 * View model behind the sign-in screen, owning the field, button, text, social and informer models
 * that the fragment lays out. Typing in either credential field re-runs refreshSignInButtonState,
 * which enables sign-in only while both inputs are non-blank. The button and the password field's
 * Done action both call submitSignIn. It clears old messages, checks the email format, writes the
 * credentials into the shared ExternalOnboarding.userCredentials and calls
 * performUserAuthorization. On success the strategy moves forward; on failure an error dialog is
 * shown. Each social button hands off to its provider's handler and reports the same click
 * analytics model.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signin

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.PushToFragmentTransaction
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.ExternalFacebookSignInHandler
import com.syrino.android.features.onboarding.external.ExternalGoogleSignInHandler
import com.syrino.android.features.onboarding.external.ExternalLinkedInSignInHandler
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentDefaultStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentFocusedStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentSuccessStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentWarningStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextModel
import timber.log.Timber

/**
 * Open so variants such as the secret sign-in model can override createAccountButtonModel.
 */
open class ExternalSignInFragmentModel(handler: SubscriptionHandler)
    : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SIGN_IN

    // The footer is hidden on this screen
    override val footerModel: ExternalOnboardingFooterModel? =
        super.footerModel?.apply { gone() }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        // Runs after the base setup, so this subtitle replaces any subtitle the base may have set.
        model.setSubTitle(MNString.fromStringRes(R.string.log_in))
    }

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel =
        ViewScreenAnalyticsEventModel.createEventModelWithIntermediateNetwork(
            ViewScreenEvent.SIGN_IN,
            ObjectType.MEMBER_FUNNEL
        )

    /**
     * This single instance is shared by all three social buttons, so a click reports
     * SOCIAL_SIGN_IN whichever provider was chosen.
     */
    private val clickAnalyticsEventModel = ClickAnalyticsEventModel.createEventModelWithIntermediateNetwork(
        ClickEvent.SOCIAL_SIGN_IN,
        ObjectType.MEMBER_FUNNEL
    )

    /**
     * The Next action focuses passwordModel, which is declared further down. This works because
     * the handler only runs after construction.
     */
    val emailModel =
        createEmailEditComponentModel().apply {
            setTextChangeHandler {
                refreshSignInButtonState()
            }
            setImeOptions(EditComponentImeOptions.ACTION_NEXT)
            setEditorActionHandler {
                passwordModel.setFocused()
            }
        }

    val passwordModel =
        createPasswordEditComponentModel().apply {
            setFocusedComponentStyle(ExternalEditComponentFocusedStyle())
            setErrorComponentStyle(ExternalEditComponentWarningStyle())
            setSuccessComponentStyle(ExternalEditComponentSuccessStyle())
            setDefaultComponentStyle(object : ExternalEditComponentDefaultStyle() {})
            setRightMessageText(MNString.fromStringRes(R.string.forgot_pin))
            // The forgot-password message pushes the FORGOT_PASSWORD screen on top of sign-in
            // rather than popping back.
            setRightMessageHandler {
                PushToFragmentTransaction()
                    .toTag(ExternalOnboardingScreen.FORGOT_PASSWORD)
                    .execute()
            }
            setTextChangeHandler {
                refreshSignInButtonState()
            }
            setImeOptions(EditComponentImeOptions.ACTION_DONE)
            // Done on the password field submits just like the button. Submission can therefore
            // start while the button is disabled, which is why submitSignIn re-checks the
            // password.
            setEditorActionHandler {
                submitSignIn()
            }
        }

    val signInButtonModel =
        createPrimaryActionButtonModel(MNString.fromStringRes(R.string.log_in)).apply {
            setComponentStyle(FillButtonStyle())
            setOnClickHandler {
                submitSignIn()
            }
            // Starts disabled until both fields hold non-blank text. The dirty flag makes that
            // initial state get applied.
            markEnabled(false)
            markDirty()
        }

    open val createAccountButtonModel: TextModel =
        TextModel().apply {
            setStyleResourceId(R.style.H3)
            setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            setHtmlText(true)
            setHtmlLinkUsingThemeContext(false)
            setHtmlLinkClickEnabled(false)
            text = MNString.fromStringRes(R.string.not_a_member_question)
            setOnClickHandler {
                // Records SIGN_IN as the starting screen in the shared credentials before pushing
                // SIGN_UP.
                ExternalOnboarding.userCredentials.setStartingScreen(ExternalOnboardingScreen.SIGN_IN)
                PushToFragmentTransaction()
                    .toTag(ExternalOnboardingScreen.SIGN_UP)
                    .execute()
            }
        }

    val googleSignInButtonModel =
        createGoogleButtonModel().apply {
            setOnClickHandler {
                ExternalGoogleSignInHandler.requestSignInIntent()
            }
            setClickAnalyticsEventModel(clickAnalyticsEventModel)
        }

    val facebookSignInButtonModel =
        createFacebookButtonModel().apply {
            setOnClickHandler {
                ExternalFacebookSignInHandler.requestSignIn()
            }
            setClickAnalyticsEventModel(clickAnalyticsEventModel)
        }

    val linkedInSignInButtonModel =
        createLinkedInButtonModel().apply {
            setOnClickHandler {
                ExternalLinkedInSignInHandler.requestSignIn()
            }
            setClickAnalyticsEventModel(clickAnalyticsEventModel)
        }

    /**
     * No email format check happens here. For example, "abc" with password "x" enables the button,
     * and the format is only checked in submitSignIn. A blank password disables the button
     * whatever the email holds.
     */
    fun refreshSignInButtonState() {
        val enabled = emailModel.getInputText().isNotBlank &&
                passwordModel.getInputText().isNotBlank
        signInButtonModel.markEnabled(enabled)
    }

    fun submitSignIn() {
        AppUtil.hideKeyboard()
        val inputModels = listOf(emailModel, passwordModel)

        // Both fields lose any left message first, so an earlier error does not linger after a new
        // attempt.
        inputModels.forEach {
            it.setLeftMessageText(MNString.EMPTY)
            it.markDirty()
        }

        val emailAddress = emailModel.getInputText().get(handler)
        val password = passwordModel.getInputText()

        // An invalid email stops here. The error goes on the email field, and no credentials are
        // stored and no request is made.
        if (!StringUtil.isValidEmailAddress(emailAddress)) {
            emailModel.setLeftMessageText(MNString.fromStringRes(R.string.error_email_address_invalid))
            emailModel.setHasError(true)
            emailModel.markDirty()
            Timber.e("Invalid Email Address")
        } else if (password.isNotBlank) {
            // The button stays busy until the authorization callback marks it idle.
            signInButtonModel.markBusy()
            val passwordText = password.get(handler)
            // Credentials are written into the shared ExternalOnboarding state before
            // authorization, and the same password text fills both arguments.
            ExternalOnboarding.userCredentials.apply {
                setEmail(emailAddress)
                setPassword(passwordText, passwordText)
            }
            Timber.d("Attempting Sign In Screen $screen")
            // The button goes idle either way; a signed-in member goes on, a failure shows the
            // server's error and records SIGN_IN again as the starting screen for the flow.
            performUserAuthorization(false, MNConsumer { result ->
                signInButtonModel.markIdle()
                // On success, strategy.goForward moves to the next onboarding step.
                if (result.isSuccess) strategy.goForward()
                else {
                    ExternalOnboarding.userCredentials.setStartingScreen(ExternalOnboardingScreen.SIGN_IN)
                    DialogUtil.showError(result.originalError)
                }
            })
        }
    }

    /**
     * Custom getter, so the value is recomputed on every read. The fragment shows the informer
     * only when this text is not blank.
     */
    val informerTextHtml: MNString
        get() {
            return MNString.EMPTY
        }

    /**
     * Created once with the informer colour. The fragment wraps it in a BOX-styled container
     * holding the informer text.
     */
    val informerContainerModel =
        ContainerModel().apply {
            setInformerColor()
        }
}
