/*
 * Drives the SSO sign-in screen for the intermediate network, offering a sign-up path and a
 * sign-in path. The no-account prompt and the sign-up button share one visibility test: both are
 * hidden when that network has no SSO registration URL, and both are decided once at construction.
 * The sign-in title and button are always shown. Each button hands its click to an SSO consumer
 * built with this model, and each logs a click event tagged with the intermediate network. The
 * footer keeps the base model but hides its next button, so the SSO buttons are the only way
 * forward from this screen.
 */
package com.syrino.android.features.onboarding.external.screens

import ui.handlers.ActionConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.AppSession
import app.dispatch4.SsoAuthConsumer
import app.dispatch4.AttachClickListener
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.compose.theme.createTextModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel

class ExternalSSOAuthFragmentModel(handler: SubscriptionHandler) :
    BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen = ExternalOnboardingScreen.SSO_AUTH
    override val headerModel: ExternalOnboardingHeaderModel? get() = null

    /**
     * Evaluated on each access, this takes whatever the base class returns. If that is non-null,
     * it sets nextButtonVisible to false on it before returning it; if it is null, it stays null.
     */
    override val footerModel: ExternalOnboardingFooterModel? get() {
        return super.footerModel?.apply {
            nextButtonVisible = false
        }
    }

    /**
     * Tagged with the intermediate network, the same network whose SSO name and registration URL
     * shape the texts and buttons below.
     */
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel =
        ViewScreenAnalyticsEventModel.createEventModelWithIntermediateNetwork(
            ViewScreenEvent.SSO_AUTH,
            ObjectType.MEMBER_FUNNEL
        )

    val ssoNoAccountTextViewModel = createTextModel(R.style.Theme3_TextStyle_Book_Medium).apply {
        color = MNColor.white.ifDarkLight(MNColor.textPrimaryColor)
        // The network's SSO name is formatted into the prompt, so the text names the provider the
        // sign-up button leads to.
        text = MNString.fromStringRes(
            R.string.prompt_msg_no_account, Network.intermediate().sSOName
        )
        // Hidden when the intermediate network has no SSO registration URL, which is the same test
        // the sign-up button uses.
        toggleGone(!Network.intermediate().hasSSORegistrationUrl())
    }

    val ssoSignUpButtonViewModel = createSecondaryActionButtonModel(
        MNString.fromStringRes(R.string.btn_sign_up)
    ).apply {
        componentStyle = OnDarkOutlineButtonStyle()
        // The click argument is passed through to SsoAuthConsumer, which is built with this model
        // and the given second argument unchanged; nothing in this handler marks the button busy.
        onClickHandler = {
            SsoAuthConsumer(this@ExternalSSOAuthFragmentModel, 0).accept(it)
        }
        clickAnalyticsEventModel = ClickAnalyticsEventModel
            .createEventModelWithIntermediateNetwork(ClickEvent.SIGN_UP, ObjectType.MEMBER_FUNNEL)
        // Visibility is fixed here at construction; if the network's registration URL changes
        // later, this button does not update.
        toggleGone(!Network.intermediate().hasSSORegistrationUrl())
    }

    val ssoSignInTitleViewModel = createTextModel(R.style.Theme3_TextStyle_Book_Medium).apply {
        color = MNColor.white.ifDarkLight(MNColor.textPrimaryColor)
        text = MNString.fromStringRes(R.string.already_have_an_account)
    }

    /**
     * No visibility toggle is applied, so sign-in is offered whether or not a registration URL
     * exists.
     */
    val ssoSignInButtonViewModel = createPrimaryActionButtonModel(
        MNString.fromStringRes(R.string.sign_in)
    ).apply {
        componentStyle = FillButtonStyle()
        onClickHandler = {
            // Busy is set before the SSO call, and nothing in this model clears it.
            // Inside the app the SSO page's result signs the member in, otherwise the browser opens
            // it (ui.handlers.ActionConsumer, 14, which also marks this button busy).
            ActionConsumer(it, this@ExternalSSOAuthFragmentModel, 14).accept(it)
        }
        clickAnalyticsEventModel = ClickAnalyticsEventModel
            .createEventModelWithIntermediateNetwork(ClickEvent.SIGN_IN, ObjectType.MEMBER_FUNNEL)
    }

}
