/*
 * Screen that buys the plan with no confirmation step. It shows only a centred spinner and a
 * progress message, with navigation disabled and a body that does not scroll. The purchase starts
 * from onResume, and a successful buy advances the flow through the view model's goForward.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.ui.components.text.TextComponent

class InternalNonpaidPlanBuyFragment : BaseInternalOnboardingFragment<InternalNonpaidPlanBuyFragmentModel>()
{
    lateinit var spinnerComponent: FancySpinnerComponent

    override fun onResume()
    {
        super.onResume()

        // Runs on every resume, so the purchase starts again each time this screen returns to the
        // foreground.
        viewModel.executePurchaseAndContinue( this,
            MNAction { viewModel.goForward() } )
    }

    override fun canBodyScroll(): Boolean
    {
        return false
    }

    override fun onSetupViewModel() = InternalNonpaidPlanBuyFragmentModel( this )

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // With navigation off, the member cannot leave while the payment is in flight.
        setCanNavigate( false )
        withBodyCenterGravity()

        spinnerComponent = FancySpinnerComponent( viewModel.spinnerViewModel )
        addBodyComponent( spinnerComponent )

        addBodyComponent( TextComponent( viewModel.titleViewModel ).apply {
            withTopPaddingRes( R.dimen.distance_8x )
        } )
    }
}
