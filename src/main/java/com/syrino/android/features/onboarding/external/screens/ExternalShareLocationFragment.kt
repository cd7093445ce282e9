/*
 * Shows the location-sharing onboarding step: a message body and two footer buttons, all driven by
 * models held in ExternalShareLocationFragmentModel. The fragment only lays out components and
 * wires the okay click; asking for the permission and moving on happen in the model.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.text.TextComponent

class ExternalShareLocationFragment : BaseExternalOnboardingComponentFragment<ExternalShareLocationFragmentModel>()
{
    override fun onSetupViewModel() = ExternalShareLocationFragmentModel(this)

    override fun onResume()
    {
        super.onResume()

        // Runs on every resume, so the keyboard is dismissed each time this screen returns to the
        // foreground, not only on first show.
        AppUtil.hideKeyboard()
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        val textComponent = TextComponent(viewModel.messageViewModel)
            .withTopMarginRes(R.dimen.keyline_all_spacing)
            .withHorizontalMarginsRes(R.dimen.keyline_1)

        addBodyComponent(textComponent)
    }

    override fun onSetupFooterComponents()
    {
        // Passes this fragment as the handler to checkLocationPermission, which asks for location
        // access and moves forward once the permission flow calls back.
        viewModel.okayViewModel.setOnClickHandler { viewModel.checkLocationPermission(this) }
        val okayComponent = ButtonComponent(viewModel.okayViewModel)
            .withHorizontalMarginsRes(R.dimen.keyline_1)

        addFooterComponent(okayComponent)

        val maybeLaterComponent = ButtonComponent(viewModel.maybeLaterViewModel)
            .withHorizontalMarginsRes(R.dimen.keyline_1)
            .withVerticalMarginRes(R.dimen.keyline_1)

        addFooterComponent(maybeLaterComponent)
    }
}
