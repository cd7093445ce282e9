package com.syrino.android.features.onboarding.external.screens.user.membershipstatus

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusComposite
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.text.TextComponent

/**
 * The membership status of the signed-in member: the title, the spinner while the server's status
 * is diagnosed, then the steps and the problem found, with the buttons the model sets for it.
 * The status is diagnosed again each time the screen shows.
 */
class ExternalMembershipStatusFragment : BaseExternalOnboardingComponentFragment<ExternalMembershipStatusFragmentModel>() {

    override fun onSetupViewModel() = ExternalMembershipStatusFragmentModel(this)

    override fun onSetupComponents() {
        super.onSetupComponents()

        addBodyComponent(TextComponent(viewModel.titleModel).withBottomMarginRes(R.dimen.margin_sm))
        addBodyComponent(TextComponent(viewModel.problemDescriptionModel).withBottomMarginRes(R.dimen.margin_std))
        addBodyComponent(SpinnerComponent(viewModel.progressComponent))
        addBodyComponent(ContainerComponent(viewModel.statusContainer).apply {
            addChild(ExternalMembershipStatusComposite(viewModel.statusModel))
        })
    }

    override fun onSetupFooterComponents() {
        addFooterComponent(ButtonComponent(viewModel.primaryButton).withBottomMarginRes(R.dimen.margin_sm))
        addFooterComponent(ButtonComponent(viewModel.secondaryButton).withBottomMarginRes(R.dimen.margin_sm))
        addFooterComponent(ButtonComponent(viewModel.restoreMembershipButton).withBottomMarginRes(R.dimen.margin_sm))
        addFooterComponent(ButtonComponent(viewModel.signOutButton).withBottomMarginRes(R.dimen.margin_sm))

        super.onSetupFooterComponents()
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshStatus()
    }
}
