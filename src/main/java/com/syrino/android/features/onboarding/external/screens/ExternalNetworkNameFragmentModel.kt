/*
 * Backs the screen where the user names their network, made of two heading texts, one text field
 * and the shared onboarding footer. Footer setup leaves Next disabled. Each edit of the field
 * writes the text into ExternalOnboarding.userCredentials.networkName and enables Next, so Next
 * stays off until the first edit. The Next click is handed to an ActionConsumer built around this
 * model. The screen shows no header and reports Network.EMPTY as its contextual network.
 */
package com.syrino.android.features.onboarding.external.screens

import ui.handlers.ActionConsumer
import app.compose.theme.createTextModel
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentNetworkNameStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

class ExternalNetworkNameFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen get() = ExternalOnboardingScreen.NETWORK_NAME

    val headingTitleViewModel = createTextModel(R.style.Text_H2).apply {
        color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
        text = MNString.fromStringRes(R.string.external_onboarding_nonpaid_name_network_title)
    }
    val headingSubtitleViewModel = createTextModel(R.style.Text_Paragraph4).apply {
        color = ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor)
        text = MNString.fromStringRes(R.string.external_onboarding_nonpaid_name_network_subtitle)
    }

    val inputNameViewModel = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.external_onboarding_nonpaid_name_network_input_hint)
        defaultComponentStyle = ExternalEditComponentNetworkNameStyle()
        // The focused state uses the very same style object as the default state, so focusing the
        // field brings no visual change.
        focusedComponentStyle = defaultComponentStyle
        inputStyle = EditComponentInputStyle.MULTILINE
        inputLimit = 40
        // In this model, the handler is the only path by which typed text reaches userCredentials;
        // it fires on every change.
        setTextChangeHandler { text -> onNameChanged(text) }
    }

    /** The name field, as the Next handler (ui.handlers.ActionConsumer, 5) reads it. */
    val nameInputModel: EditModel get() = inputNameViewModel

    override val headerModel: ExternalOnboardingHeaderModel? get() = null
    override val contextualNetwork: Network get() = Network.EMPTY

    override fun onSetupFooterModel(model: ExternalOnboardingFooterModel)
    {
        // super runs first, so the values set below override whatever the base class puts on the
        // footer.
        super.onSetupFooterModel(model)
        model.backButtonVisible = true
        model.backButtonEnabled = true
        model.actionButtonText = MNString.fromStringRes(R.string.external_onboarding_nonpaid_get_network_link)
        model.actionButtonShown = true
        model.nextButtonVisible = true
        // Next starts disabled, and onNameChanged is what turns it on.
        model.nextButtonEnabled = false

        // Picks the Next form of the button when LocationTracker still wants to prompt for
        // location, otherwise the Finish form.
        if (LocationTracker.shouldPromptForLocation()) {
            model.setNextButtonAsNext()
        } else {
            model.setNextButtonAsFinish()
        }
        model.setOnNextClickHandler {
            // Creates the network under the typed name, then goes on (ui.handlers.ActionConsumer,
            // 10: the footer is busy meanwhile; a failure is shown by DispatchingConsumer 19).
            ActionConsumer(it, this, 10).accept(Unit)
        }
    }

    private fun onNameChanged(text: String?)
    {
        // Because of the safe call, this line does nothing when the base class holds no footer
        // model, and the name below is still stored.
        footerModel?.nextButtonEnabled = true
        // A null text is stored as String.empty, so networkName is never set to null here.
        ExternalOnboarding.userCredentials.networkName = text ?: String.empty
    }

}
