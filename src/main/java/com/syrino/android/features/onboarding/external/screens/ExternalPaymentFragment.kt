/*
 * Shows the payment step: a price breakdown for the chosen bundle and plan, with a confirm action
 * and a secondary privacy action, and navigation switched off. A PriceBreakdownDriver fills the
 * composite from a payload of bundle, plan and customer data, and sends confirm and toggle events
 * back to the model. Customer data is also fetched from PaymentController. Once it arrives, it
 * replaces the payload's copy and triggers a tax lookup.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.ui.components.DividerComponent

class ExternalPaymentFragment : BaseExternalOnboardingComponentFragment<ExternalPaymentFragmentModel>() {
    private lateinit var priceBreakdownComposite: PriceBreakdownComposite
    lateinit var priceBreakdownDriver: PriceBreakdownDriver

    override fun onSetupViewModel() = ExternalPaymentFragmentModel(this)

    override fun onSetupComponents() {
        super.onSetupComponents()

        // The also block adds a spacer divider to the body before the composite itself is added
        // further down, so the divider sits above the price breakdown.
        priceBreakdownComposite = PriceBreakdownComposite(viewModel.priceBreakdownModel)
            .apply {
                model.setOnSecondaryButtonClicked { viewModel.onPrivacyClicked() }
            }
            .also { addBodyComponent(DividerComponent.spaceDivider(2131166397)) }
        priceBreakdownDriver = PriceBreakdownDriver(
            priceBreakdownComposite,
            PriceBreakdownPayload.create(
                viewModel.bundle,
                viewModel.plan,
                viewModel.customerData,
            ),
            true,
            ContrastStyle.DARK,
        ).apply {
            setOnConfirmClickListener { viewModel.onPayClick() }
            setOnToggleListener { viewModel.onToggle(it) }
        }
        // The member's billing address, as the payment provider keeps it, is what the tax is worked out from.
        PaymentController.fetchCustomerData { it?.let { data -> priceBreakdownDriver.payload.customerData = data; priceBreakdownDriver.fetchTaxIfNeeded() } }
        priceBreakdownComposite.withTopMarginRes(R.dimen.margin_extra_extra_large)
        priceBreakdownComposite.withBottomMarginRes(R.dimen.margin_small_medium)
        AppUtil.hideKeyboard()
        addBodyComponent(priceBreakdownComposite)
        // Rendering runs only after the composite has been added to the body.
        priceBreakdownComposite.renderAndPopulate()
    }

    override fun onResume() {
        super.onResume()
        // Navigation is turned off on every resume, not once at setup.
        setCanNavigate(false)
    }

}
