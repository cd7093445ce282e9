package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus

import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.component.CancelProgressComponent
import com.syrino.android.ui.components.text.TextComponent

/**
 * The member's status for the bundle being joined (internal onboarding): the spinner while the
 * server's status is diagnosed, then the problem found, with the calls to action the model sets.
 * The status is diagnosed again each time the screen shows.
 */
class InternalMembershipStatusFragment : BaseInternalOnboardingFragment<InternalMembershipStatusFragmentModel>() {

    override fun onSetupViewModel() = InternalMembershipStatusFragmentModel(this)

    override fun onSetupComponents() {
        super.onSetupComponents()

        addBodyComponent(SpinnerComponent(viewModel.spinnerModel))
        addBodyComponent(TextComponent(viewModel.problemDescriptionModel))
        addBodyComponent(CancelProgressComponent(viewModel.cancelProgressModel))
    }

    override fun onSetupFooterComponents() {
        addFooterComponent(ButtonComponent(viewModel.primaryCallToActionModel))
        addFooterComponent(ButtonComponent(viewModel.secondaryCallToActionModel))
        super.onSetupFooterComponents()
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshStatus()
    }
}
