/*
 * Payment confirmation screen. It renders a price breakdown built from the view model's model and
 * a payload of the bundle, plan and customer data. A PriceBreakdownDriver wires its controls.
 * Confirm buys only once the terms and payment checks pass, and then moves forward. The promotions
 * toggle writes the opt-in back into the view model's customer data, and the secondary discard
 * button steps back. Navigation is disabled on every resume.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.ui.components.DividerComponent

class InternalPaymentFragment : BaseInternalOnboardingFragment<InternalPaymentFragmentModel>() {
    lateinit var priceBreakdownDriver: PriceBreakdownDriver
    private lateinit var priceBreakdown: PriceBreakdownComposite

    override fun onSetupViewModel() = InternalPaymentFragmentModel( this )

    override fun onResume() {
        super.onResume()
        // Disabled again on each resume, not only at setup, so navigation stays off after
        // returning to this screen.
        setCanNavigate( false )
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        priceBreakdown = PriceBreakdownComposite( viewModel.priceBreakdownModel ).apply {
            model.onSecondaryButtonClicked = MNAction {
                viewModel.onSecondaryButtonClicked()
            }
        }

        addBodyComponent( DividerComponent.spaceDivider( R.dimen.distance_5x ) )

        priceBreakdownDriver = PriceBreakdownDriver(
            priceBreakdown,
            PriceBreakdownPayload.create( viewModel.bundle, viewModel.plan, viewModel.customerData ),
            true,
            ContrastStyle.LIGHT
        ).apply {
            onConfirmClickListener = MNAction {
                // Confirm does nothing until the driver reports both the terms and the payment
                // checks as ticked.
                if( !priceBreakdownDriver.checkIsTermsAndPaymentsChecked() )
                    return@MNAction

                // The view model runs this action after both success and failure, so the flow
                // moves forward either way.
                viewModel.executePurchaseAndContinue( this@InternalPaymentFragment, MNAction { viewModel.goForward() } )
            }
            onToggleListener = MNAction {
                // CustomerData is replaced through copy instead of changed in place, carrying only
                // the new opt-in value.
                viewModel.customerData = viewModel.customerData.copy(
                    receivePromotions = priceBreakdownDriver.isOptInPromo
                )
            }
        }

        priceBreakdown.apply() {
            withTopMarginRes(R.dimen.distance_9x)
            withBottomMarginRes(R.dimen.distance_3x)
        }

        AppUtil.hideKeyboard()

        addBodyComponent( priceBreakdown )

        // Rendering happens last, after the driver, the margins and the body placement are all set
        // up.
        priceBreakdown.renderAndPopulate()
    }
}
