/*
 * Builds the SSO sign-in screen from four body components whose models the fragment model owns.
 * They are stacked in a fixed order: title, sign-in button, no-account text, sign-up button.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.text.TextComponent

/** Signing in through the network's SSO: the sign-in title and button, then the sign-up offer. */
class ExternalSSOAuthFragment : BaseExternalOnboardingComponentFragment<ExternalSSOAuthFragmentModel>() {

    override fun onSetupViewModel() = ExternalSSOAuthFragmentModel(this)

    override fun onSetupComponents() {
        // The base class's component setup runs before the body components are added.
        super.onSetupComponents()

        // Each text gets a small gap below it, and the sign-in button a standard gap, so the two
        // text-and-button pairs read as groups. The last button has no bottom margin.
        addBodyComponent(TextComponent(viewModel.ssoSignInTitleViewModel).withBottomMarginRes(R.dimen.margin_sm))
        addBodyComponent(ButtonComponent(viewModel.ssoSignInButtonViewModel).withBottomMarginRes(R.dimen.margin_std))
        addBodyComponent(TextComponent(viewModel.ssoNoAccountTextViewModel).withBottomMarginRes(R.dimen.margin_sm))
        addBodyComponent(ButtonComponent(viewModel.ssoSignUpButtonViewModel))
    }
}
