/*
 * Builds the SSO account-finishing screen from four body components backed by the fragment model's
 * fields: first name, last name, continue and sign out, in that order.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment

/**
 * Finishing an account made through SSO: the first and last name to confirm, then continue
 * (submits them) or sign out.
 */
class ExternalSSOFinishAccountCreationFragment : BaseExternalOnboardingComponentFragment<ExternalSSOFinishAccountCreationFragmentModel>() {

    override fun onSetupViewModel() = ExternalSSOFinishAccountCreationFragmentModel(this)

    override fun onSetupComponents() {
        // The base class's setup runs first, then the body components are added below it.
        super.onSetupComponents()

        // The small gap keeps the two name fields together, and the standard gap after the last
        // name sets the buttons apart. Sign out, the last component, has no bottom margin.
        addBodyComponent(EditComponent(viewModel.firstNameModel).withBottomMarginRes(R.dimen.margin_sm))
        addBodyComponent(EditComponent(viewModel.lastNameModel).withBottomMarginRes(R.dimen.margin_std))
        addBodyComponent(ButtonComponent(viewModel.continueButtonModel).withBottomMarginRes(R.dimen.margin_sm))
        addBodyComponent(ButtonComponent(viewModel.signOutButtonModel))
    }
}
