package com.syrino.android.features.onboarding.internal

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.onboarding.internal.models.BaseInternalAlertFragmentModel
import com.syrino.android.ui.components.text.TextComponent

/**
 * Base of the internal onboarding alert screens: the model's section title and description, then
 * its primary and (when there is one) secondary button, as BaseExternalAlertFragment lays out the
 * external ones.
 */
abstract class BaseInternalAlertFragment<T : BaseInternalAlertFragmentModel> : BaseInternalOnboardingFragment<T>() {

    override fun onSetupComponents() {
        super.onSetupComponents()

        addBodyComponent(
            TextComponent(viewModel.sectionTitleTextModel).withBottomMarginRes(R.dimen.margin_sm)
        )
        addBodyComponent(
            TextComponent(viewModel.sectionDescriptionTextModel).withBottomMarginRes(R.dimen.margin_std)
        )
    }

    override fun onSetupFooterComponents() {
        addFooterComponent(ButtonComponent(viewModel.primaryButtonModel).withBottomMarginRes(R.dimen.margin_sm))
        viewModel.secondaryButtonModel?.let { model ->
            addFooterComponent(ButtonComponent(model).withBottomMarginRes(R.dimen.margin_sm))
        }

        super.onSetupFooterComponents()
    }
}
